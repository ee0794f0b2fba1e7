/*
 * Each entry pairs an icon drawable ID with a label string ID, both Int values from the generated
 * R class.
 */
package com.privovio.slowjogging.ui.view.myInfo.model

import com.privovio.slowjogging.R

enum class InfoTool(val icon: Int, val text: Int) {
    ShareFriend(R.drawable.ic_share_friend, R.string.share_app),
    SetDailyNotification(R.drawable.ic_notification, R.string.set_daily_notification),
    Rating(R.drawable.ic_rating, R.string.rating),
    CustomerCenter(R.drawable.ic_customer_center, R.string.customer_service),
    PrivacyPolicy(R.drawable.ic_privacy, R.string.privacy_policy),
    CopyRightPolicy(R.drawable.ic_privacy, R.string.copy_policy),
    TermsOfService(R.drawable.ic_privacy, R.string.terms_of_service),
    DeleteAccount(R.drawable.ic_delete_account, R.string.delete_account)
}
