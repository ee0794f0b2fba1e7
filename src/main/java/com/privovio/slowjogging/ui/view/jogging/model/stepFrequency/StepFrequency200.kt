/*
 * A step frequency option whose getter always returns 200.
 */
package com.privovio.slowjogging.ui.view.jogging.model.stepFrequency

class StepFrequency200 : BaseStepFrequency {
    override val frequency: Int
        get() = 200
}
