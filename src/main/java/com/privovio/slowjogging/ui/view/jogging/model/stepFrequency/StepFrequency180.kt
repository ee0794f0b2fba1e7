/*
 * A step frequency option whose getter always returns 180.
 */
package com.privovio.slowjogging.ui.view.jogging.model.stepFrequency

class StepFrequency180 : BaseStepFrequency {
    override val frequency: Int
        get() = 180
}
