/*
 * Time option with value 40, listed fifth by allTimeList.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

class Time40 : BaseTime {

  override val time: Int = 40
}
