/*
 * Closed set of parameterless one-off effects for the jogging screen, kept sealed so a `when` over
 * them can be exhaustive.
 */
package com.privovio.slowjogging.ui.view.jogging.model

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class JoggingEffect : UiEffect {
    data object ShareFriend : JoggingEffect()
    data object GoToHome : JoggingEffect()
    data object ShowRatingDialog : JoggingEffect()
    data object StartCountDownFiveSeconds : JoggingEffect()
}
