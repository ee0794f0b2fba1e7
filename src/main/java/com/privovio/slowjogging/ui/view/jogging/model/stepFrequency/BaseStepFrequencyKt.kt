@file:JvmName("BaseStepFrequencyKt")

package com.privovio.slowjogging.ui.view.jogging.model.stepFrequency

/**
 * Builds new instances on every call, ordered by ascending frequency: 150, 180, 200.
 */
fun allStepFrequency(): List<BaseStepFrequency> {
    return listOf(
        StepFrequency150(),
        StepFrequency180(),
        StepFrequency200(),
    )
}
