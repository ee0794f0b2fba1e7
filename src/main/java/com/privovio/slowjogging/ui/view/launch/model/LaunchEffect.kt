/*
 * Effects for the launch flow: close the app, or go to home, boarding or the Play Store.
 */
package com.privovio.slowjogging.ui.view.launch.model

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class LaunchEffect : UiEffect {
    data object CloseApp : LaunchEffect()

    data object GoToHome : LaunchEffect()
    data object GoToBoarding : LaunchEffect()
    data object GoToPlayStore : LaunchEffect()
}
