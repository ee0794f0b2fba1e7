/*
 * Drives the jogging-setup screen: it keeps the picked duration and step frequency, loads the
 * saved pair at creation, and on ready-go saves that pair, picks the tutorial or the jogging
 * screen, and logs the choice. Every action arrives as a SetJoggingEvent in handleEvent, which
 * returns either a copied state or null. Navigation leaves only through sendEffect.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.JoggingLogEvent
import com.privovio.slowjogging.model.useCase.joggingSetting.JoggingSettingUseCase
import com.privovio.slowjogging.model.useCase.setting.SettingUseCase
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150

import kotlinx.coroutines.flow.firstOrNull

class SetJoggingViewModel(
  private val logger: EventLogger,
  private val settingUseCase: SettingUseCase,
  private val joggingSettingUseCase: JoggingSettingUseCase,
) : BaseViewModel<SetJoggingState, SetJoggingEvent, SetJoggingEffect>() {

  init {
    // Queued at construction so the saved setting replaces the defaults from initState.
    sendEvent(SetJoggingEvent.InitData)
  }

  override fun initState(): SetJoggingState {
    return SetJoggingState(
      currentTime = Time10(),
      currentStepFrequency = StepFrequency150()
    )
  }

  override suspend fun handleEvent(
    event: SetJoggingEvent,
    state: SetJoggingState
  ): SetJoggingState? {
    return when (event) {
      is SetJoggingEvent.SetTime -> {
        state.copy(currentTime = event.time)
      }

      is SetJoggingEvent.SetStepFrequency -> {
        state.copy(currentStepFrequency = event.stepFrequency)
      }

      SetJoggingEvent.ClickReadyGo -> {
        val joggingSetting = JoggingSetting(
          time = state.currentTime,
          stepFrequency = state.currentStepFrequency
        )
        joggingSettingUseCase.setJoggingSetting(joggingSetting)
        // firstOrNull gives null on an empty flow, and only an explicit false counts as a first
        // run, so null goes straight to jogging.
        val hasShowJoggingTutorial = settingUseCase.hasShowJoggingTutorial.firstOrNull()
        val from = if (hasShowJoggingTutorial == false) {
          // Marked before navigating so the next ready-go skips the tutorial.
          settingUseCase.setHasShowJoggingTutorial()
          sendEffect(SetJoggingEffect.GoToTutorial)
          "first"
        } else {
          sendEffect(SetJoggingEffect.GoToJogging)
          "not_first"
        }
        // For example, Time30 on a first run logs time "30" and from "first".
        logger.logEvent(JoggingLogEvent.JoggingReadyGo(
          state.currentTime.time.toString(),
          state.currentStepFrequency.frequency.toString(),
          from
        ))
        null
      }

      SetJoggingEvent.InitData -> {
        val joggingSetting = joggingSettingUseCase.getJoggingSetting().firstOrNull()
        // Falls back to the same defaults as initState when nothing is stored.
        val uiStepFrequency = joggingSetting?.stepFrequency ?: StepFrequency150()
        val uiTime = joggingSetting?.time ?: Time10()
        state.copy(currentStepFrequency = uiStepFrequency, currentTime = uiTime)
      }

      SetJoggingEvent.ClickBack -> {
        sendEffect(SetJoggingEffect.Back)
        null
      }
    }
  }
}
