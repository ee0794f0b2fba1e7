package com.privovio.slowjogging.ui.view.jogging.model.stepFrequency

/**
 * Implementations return a fixed constant from a getter and hold no state.
 */
interface BaseStepFrequency {
    val frequency: Int
}
