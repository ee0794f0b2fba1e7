/*
 * Defines the selectable durations as BaseTime values, and allTimeList builds fresh instances of
 * them in ascending order.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

interface BaseTime {
  val time:Int
}

fun allTimeList(): List<BaseTime> {
  return listOf(
    Time10(),
    Time15(),
    Time20(),
    Time30(),
    Time40(),
    Time50(),
    Time60()
  )
}
