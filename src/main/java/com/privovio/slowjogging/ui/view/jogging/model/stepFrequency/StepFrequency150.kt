/*
 * A step frequency option whose getter always returns 150.
 */
package com.privovio.slowjogging.ui.view.jogging.model.stepFrequency

class StepFrequency150 : BaseStepFrequency {
    override val frequency: Int
        get() = 150
}
