/*
 * Defines step frequency options; allStepFrequency returns 150, 180 and 200, in ascending order.
 */
package com.privovio.slowjogging.ui.view.jogging.model.stepFrequency

interface BaseStepFrequency {
    val frequency: Int
}

fun allStepFrequency(): List<BaseStepFrequency> {
    return listOf(
        StepFrequency150(),
        StepFrequency180(),
        StepFrequency200(),
    )
}
