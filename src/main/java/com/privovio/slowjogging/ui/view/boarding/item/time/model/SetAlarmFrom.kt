/*
 * Names where alarm setup was opened; unknown ordinals map to Boarding.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time.model

enum class SetAlarmFrom{
    Boarding,
    Setting,
    PopUp
}

fun Int.toSetAlarmFrom() = SetAlarmFrom.entries.getOrNull(this) ?: SetAlarmFrom.Boarding
