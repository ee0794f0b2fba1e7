/*
 * Turns volume events into state: it loads the stored volume on creation, saves slider changes,
 * opens and closes the setting panel, and logs open and close events. InitData is queued from
 * init, so the state starts with a null volume and is filled from the first value of the use
 * case's volume flow. Each handler returns a copied state and derives the icon level from the raw
 * volume.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.volume

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.JoggingLogEvent
import com.privovio.slowjogging.model.useCase.sound.SoundUseCase

import kotlinx.coroutines.flow.firstOrNull

class VolumeViewModel(private val soundUseCase: SoundUseCase, private val eventLogger: EventLogger) :
    BaseViewModel<VolumeState, VolumeEvent, VolumeEffect>() {

    init {
        sendEvent(VolumeEvent.InitData)
    }

    override fun initState(): VolumeState {
        return VolumeState(volumeStatus = null, volume = null)
    }

    override suspend fun handleEvent(event: VolumeEvent, state: VolumeState): VolumeState? {

        return when (event) {

            is VolumeEvent.InitData -> {
                // If the flow ends without emitting, the volume defaults to 1f, shown as
                // TWO_VOLUME; this also closes the panel.
                val volume = soundUseCase.getVolume().firstOrNull() ?: 1f
                state.copy(volumeStatus = volume.toVolumeStatus(), volume = volume, showVolumeSetting = false)
            }
            is VolumeEvent.SetVolume -> {
                // Persist first; the panel stays open so the slider can keep moving.
                soundUseCase.setVolume(event.volume)
                state.copy(volumeStatus = event.volume.toVolumeStatus(), volume = event.volume)
            }

            is VolumeEvent.ClickVolume -> {

                val nextShowVolumeSetting = !state.showVolumeSetting

                // Logging happens only when the panel opens and uses the current level, e.g.
                // volume 0.3 logs "1"; nothing is logged while the volume is still null.
                if (nextShowVolumeSetting) {
                    state.volume?.toVolumeStatus()?.eventParameter?.let { eventParameter ->
                        eventLogger.logEvent(JoggingLogEvent.JoggingVolume(eventParameter.toString()))
                    }
                }

                state.copy(showVolumeSetting = nextShowVolumeSetting)
            }

            is VolumeEvent.DialogDismiss -> {

                state.volume?.toVolumeStatus()?.eventParameter?.let { eventParameter ->

                    eventLogger.logEvent(JoggingLogEvent.JoggingVolumeClose(eventParameter.toString()))
                }
                state.copy(showVolumeSetting = false)
            }
        }
    }
}
