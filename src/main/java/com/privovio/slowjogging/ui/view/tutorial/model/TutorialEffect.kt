/*
 * Defines the one-off effect the tutorial sends to open jogging.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class TutorialEffect : UiEffect {
	data object GoToJogging: TutorialEffect()
}
