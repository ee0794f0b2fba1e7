package com.privovio.slowjogging.ui.view.setJogging.item

import com.privovio.slowjogging.ui.view.setJogging.model.SetJoggingEffect

class SetJoggingEffectHandler(
    private val goToJogging: () -> Unit,
    private val goToTutorial: () -> Unit,
    private val back: () -> Unit,
) {
    /**
     * Each effect runs exactly one injected callback; these are plain lambdas, so calling them
     * never suspends.
     */
    suspend operator fun invoke(effect: SetJoggingEffect) {
        when (effect) {
            is SetJoggingEffect.GoToJogging -> goToJogging()
            is SetJoggingEffect.GoToTutorial -> goToTutorial()
            is SetJoggingEffect.Back -> back()
        }
    }
}
