/*
 * Events the audio-type view model handles: loading the stored type, choosing a type, opening the
 * setting dialog and closing it.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.audioType

import com.privovio.slowjogging.model.mvi.UiEvent
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType

sealed class AudioTypeEvent : UiEvent {

    data object InitData : AudioTypeEvent()

    data class SetAudioType(val audioType: AudioType) : AudioTypeEvent()

    data object ClickAudioType : AudioTypeEvent()

    data object DialogDismiss : AudioTypeEvent()
}
