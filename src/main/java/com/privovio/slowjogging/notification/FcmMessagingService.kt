/*
 * Receives pushes that the base messaging service has already turned into a CommonNotification,
 * logs their raw data and notification parts, and hands each one that has either part to
 * NotificationHelper to be shown.
 */
package com.privovio.slowjogging.notification

import android.util.Log
import com.privovio.notify_library.fcm.CMoneyBaseMessagingService
import com.privovio.notify_library.variable.CommonNotification
import com.google.firebase.messaging.RemoteMessage
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope

internal class FcmMessagingService : CMoneyBaseMessagingService() {

    companion object {
        private const val tag = "FcmMessagingService"
    }

    /**
     * Resolved from the Koin scope on first use, not when the service is created; SYNCHRONIZED
     * makes concurrent first calls share one instance.
     */
    private val notificationHelper: NotificationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<NotificationHelper>()
    }

    override fun dealWithCommonNotification(
        commonNotification: CommonNotification,
        remoteMessage: RemoteMessage
    ) {
        Log.d(tag, "data = ${remoteMessage.data}")
        Log.d(tag, "notification = ${remoteMessage.notification}")

        if (remoteMessage.data.isEmpty() && remoteMessage.notification == null) {
            return
        }
        notificationHelper.sendNotification(remoteMessage, commonNotification)
    }
}
