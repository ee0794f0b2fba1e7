/*
 * Time option with value 20, listed third by allTimeList.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

class Time20 : BaseTime {

  override val time: Int = 20
}
