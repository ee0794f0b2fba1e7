package com.privovio.slowjogging.ui.view.boarding.item.time.model

/**
 * Order matters because toSetAlarmFrom maps Ints by ordinal.
 */
enum class SetAlarmFrom{
    Boarding,
    Setting,
    PopUp
}
