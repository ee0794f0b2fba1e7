/*
 * Keeps the app in the foreground with a fixed notification on the default channel; binding is
 * unsupported, since onBind returns null.
 */
package com.privovio.slowjogging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat

class SlowJoggingService: Service() {


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val notification = NotificationCompat.Builder(this, resources.getString(R.string.default_notification_channel_id))
            .setContentTitle("超慢跑中")
            .setSmallIcon(R.drawable.app_notification)
            .build()

        startForeground(1, notification)

        // START_STICKY asks the system to recreate the service if it kills it.
        return  Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
