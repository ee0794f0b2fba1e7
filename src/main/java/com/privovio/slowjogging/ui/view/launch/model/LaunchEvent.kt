/*
 * Inputs to the launch flow: show a given BaseButtonDialog, start the load animation, close the
 * app, flag no internet, init data, or open the Play Store.
 */
package com.privovio.slowjogging.ui.view.launch.model

import com.privovio.slowjogging.model.mvi.UiEvent
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

sealed class LaunchEvent : UiEvent {
    data class ShowDialog(val dialog : BaseButtonDialog) : LaunchEvent()
    data object StartLoadAnimate : LaunchEvent()
    data object CloseApp : LaunchEvent()
    data object UnInternet : LaunchEvent()
    data object InitData : LaunchEvent()
    data object GoToPlayStore : LaunchEvent()
}
