/*
 * Time option with value 15, listed second by allTimeList.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

class Time15 : BaseTime {

  override val time: Int = 15
}
