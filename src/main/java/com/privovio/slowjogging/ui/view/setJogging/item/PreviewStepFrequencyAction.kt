package com.privovio.slowjogging.ui.view.setJogging.item

import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency

/**
 * Accepts any BaseStepFrequency and discards it; calling it changes nothing.
 */
object PreviewStepFrequencyAction: (BaseStepFrequency) -> Unit{
    override fun invoke(p1: BaseStepFrequency) {

    }
}
