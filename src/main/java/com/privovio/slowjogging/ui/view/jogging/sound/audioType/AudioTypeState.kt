/*
 * Screen state holding the current audio type, null until loaded, and whether the setting dialog
 * shows.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.audioType

import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType

data class AudioTypeState(
    val audioType: AudioType?,
    val showAudioTypeSetting: Boolean = false
) : UiState
