/*
 * Drives the audio-type setting dialog by handling each event with the current state and returning
 * an updated copy. Creation loads the stored type, and each selection is saved at once. Opening
 * the dialog is logged, and closing it logs both the old and the new type.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.audioType

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.JoggingLogEvent
import com.privovio.slowjogging.model.useCase.sound.SoundUseCase
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import kotlinx.coroutines.flow.firstOrNull

class AudioTypeViewModel(
    private val soundUseCase: SoundUseCase,
    private val eventLogger: EventLogger,
) : BaseViewModel<AudioTypeState, AudioTypeEvent, AudioTypeEffect>() {
    // Last confirmed audio type, logged as the previous choice when the dialog closes
    private var oldAudioType: AudioType = AudioType.Normal

    init {
        // Loads the stored type right away, replacing the null audioType set by initState.
        sendEvent(event = AudioTypeEvent.InitData)
    }

    override fun initState(): AudioTypeState = AudioTypeState(audioType = null)

    override suspend fun handleEvent(event: AudioTypeEvent, state: AudioTypeState): AudioTypeState {
        return when (event) {
            AudioTypeEvent.InitData -> {
                // Takes only the first emission; an empty flow or a null value falls back to
                // Normal.
                val audioType = soundUseCase.getAudioType().firstOrNull() ?: AudioType.Normal
                oldAudioType = audioType

                state.copy(
                    audioType = audioType
                )
            }
            AudioTypeEvent.ClickAudioType -> {
                eventLogger.logEvent(JoggingLogEvent.JoggingSoundClick())

                state.copy(
                    showAudioTypeSetting = true
                )
            }
            AudioTypeEvent.DialogDismiss -> {
                val oldAudioToLog = oldAudioType.event
                // A state type that is still null is logged as Normal.
                val newAudioTypeToLog = state.audioType?.event ?: AudioType.Normal.event
                eventLogger.logEvent(JoggingLogEvent.JoggingSoundConfirm(
                    oldAudioType = oldAudioToLog,
                    newAudioType = newAudioTypeToLog
                ))

                // Updated only after logging so the event carries the previous choice; a null type
                // leaves it unchanged.
                state.audioType?.let {
                    oldAudioType = it
                }

                state.copy(
                    showAudioTypeSetting = false
                )
            }
            is AudioTypeEvent.SetAudioType -> {
                // Saved as soon as it is selected, not when the dialog is dismissed.
                soundUseCase.setAudioType(audioType = event.audioType)
                state.copy(
                    audioType = event.audioType
                )
            }
        }
    }
}
