/*
 * Defines the one-off effects the home screen can emit: jump to a NavPath, open a URL in a WebView
 * or the in-app WebView, or go to one of three fixed pages.
 */
package com.privovio.slowjogging.ui.view.home.model

import com.privovio.slowjogging.model.mvi.UiEffect
import com.privovio.slowjogging.ui.view.NavPath

/**
 * Being sealed, a `when` over HomeEffect can be exhaustive without an else branch.
 */
sealed class HomeEffect : UiEffect {
    /**
     * 跳去某個頁面
     */
    data class JumpPage(val navPath: NavPath) : HomeEffect()

    /**
     * 跳去WebView
     * @param url 網址
     */
    data class WebView(val url: String) : HomeEffect()

    /**
     * 跳去App內建WebView
     * @param url 網址
     */
    data class WebViewInApp(val url: String) : HomeEffect()

    /**
     * Data objects carry no fields, so each of these targets is a single shared instance.
     */
    data object GoToSlowJoggingPage : HomeEffect()

    data object GoToSetNotificationPage : HomeEffect()

    data object GoToSettingPage : HomeEffect()
}
