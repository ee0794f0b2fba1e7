// Stand-in for the maker library com.privovio.notify_library, not served by any registry: only the members this app calls.
package com.privovio.notify_library.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privovio.notify_library.variable.CommonNotification

/**
 * Hands every received message to the subclass together with a CommonNotification read from the
 * message's data map.
 */
abstract class CMoneyBaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        dealWithCommonNotification(CommonNotification(remoteMessage.data), remoteMessage)
    }

    abstract fun dealWithCommonNotification(
        commonNotification: CommonNotification,
        remoteMessage: RemoteMessage
    )
}
