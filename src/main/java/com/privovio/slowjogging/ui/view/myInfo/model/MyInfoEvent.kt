/*
 * Sealed set of user actions for the my-info screen, sent as UiEvent values.
 */
package com.privovio.slowjogging.ui.view.myInfo.model

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class MyInfoEvent: UiEvent {
    data object InitUser: MyInfoEvent()
    data class OnClickCustomerService(val email: Int): MyInfoEvent()
    data object OnClickShareFriend: MyInfoEvent()
    data object OnClickRating: MyInfoEvent()
    /**
     * The url and email fields are Int values, not strings.
     */
    data class OnClickPrivacyPolicy(val url: Int): MyInfoEvent()
    data class OnClickCopyRightPolicy(val url: Int): MyInfoEvent()
    data class OnClickTermsOfService(val url: Int): MyInfoEvent()
    data object OnClickBack: MyInfoEvent()
    data object GoToSetDailyNotification: MyInfoEvent()
    data object DeleteAccount: MyInfoEvent()
}
