package com.privovio.slowjogging.ui.view.jogging.sound.volume

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class VolumeEvent: UiEvent {
    data object InitData: VolumeEvent()
    /**
     * SetVolume also persists the value; the setting panel stays open.
     */
    data class SetVolume(val volume: Float): VolumeEvent()
    data object ClickVolume: VolumeEvent()
    data object DialogDismiss: VolumeEvent()
}
