/*
 * The screen's currently picked duration and step frequency; ClickReadyGo saves exactly these two
 * values.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency

data class SetJoggingState(
  val currentTime: BaseTime,
  val currentStepFrequency: BaseStepFrequency
) : UiState
