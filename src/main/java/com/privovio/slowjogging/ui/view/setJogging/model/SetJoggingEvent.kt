/*
 * User actions and a load request, which SetJoggingViewModel.handleEvent turns into state copies
 * or effects.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

import com.privovio.slowjogging.model.mvi.UiEvent
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency

sealed class SetJoggingEvent : UiEvent {

  data class SetTime(val time: BaseTime) : SetJoggingEvent()

  data class SetStepFrequency(val stepFrequency: BaseStepFrequency) : SetJoggingEvent()

  data object ClickBack : SetJoggingEvent()

  data object ClickReadyGo : SetJoggingEvent()

  /**
   * Sent by the view model's own init block to load the stored setting.
   */
  data object InitData : SetJoggingEvent()

}
