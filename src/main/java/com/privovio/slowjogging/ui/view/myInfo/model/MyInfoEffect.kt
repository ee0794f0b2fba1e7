package com.privovio.slowjogging.ui.view.myInfo.model

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class MyInfoEffect: UiEffect {
    /**
     * urlId is a resource ID, not a URL or address string. Resolve it before building a mail or
     * browser intent.
     */
    data class SendMail(val urlId: Int) : MyInfoEffect()
    data object GoToIntroductionPage : MyInfoEffect()
    data class OpenWebUrl(val urlId: Int) : MyInfoEffect()
    data object ShareFriend: MyInfoEffect()
    data object GoToSetDailyNotificationPage: MyInfoEffect()
    data object OpenAppStore: MyInfoEffect()
    data object GoToHomePage: MyInfoEffect()
}
