/*
 * Immutable volume-control state; both nullable fields stay null until stored volume loads.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.volume

import com.privovio.slowjogging.model.mvi.UiState

data class VolumeState(
    val volumeStatus: VolumeStatus?,
    val volume: Float?,
    val showVolumeSetting: Boolean = false
): UiState
