/*
 * Y-axis constants: a default three-tick time axis of 0, 30, 60, plus per-metric tick intervals.
 */
package com.privovio.slowjogging.model

val DEFAULT_WEEK_WORK_OUT_Y_AXIS = listOf(0, 30, 60)
const val DEFAULT_Y_AXIS_COUNT = 3
const val TIME_Y_AXIS_INTERVAL = 30
const val STEP_Y_AXIS_INTERVAL = 3000
const val KCAL_Y_AXIS_INTERVAL = 300
const val DISTANCE_Y_AXIS_INTERVAL = 3
