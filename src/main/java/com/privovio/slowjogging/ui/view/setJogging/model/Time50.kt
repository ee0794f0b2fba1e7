/*
 * Time option with value 50, listed sixth by allTimeList.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

class Time50 : BaseTime {

  override val time: Int = 50
}
