/*
 * One-shot navigation signals from the set-jogging view model: go to jogging, go to the tutorial,
 * or go back.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class SetJoggingEffect: UiEffect {
  data object GoToJogging : SetJoggingEffect()

  data object GoToTutorial : SetJoggingEffect()

  data object Back : SetJoggingEffect()
}
