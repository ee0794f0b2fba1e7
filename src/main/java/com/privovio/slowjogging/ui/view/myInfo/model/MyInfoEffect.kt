package com.privovio.slowjogging.ui.view.myInfo.model

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class MyInfoEffect: UiEffect {
    /**
     * emailId and urlId are resource IDs, not address or URL strings. Resolve them before building
     * a mail or browser intent.
     */
    data class SendMail(val emailId: Int) : MyInfoEffect()
    data object GoToIntroductionPage : MyInfoEffect()
    data class OpenWebUrl(val urlId: Int) : MyInfoEffect()
    data object ShareFriend: MyInfoEffect()
    data object GoToSetDailyNotificationPage: MyInfoEffect()
    data object OpenAppStore: MyInfoEffect()
    data object GoToHomePage: MyInfoEffect()
}
