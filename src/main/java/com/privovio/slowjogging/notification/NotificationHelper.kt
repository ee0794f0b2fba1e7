/*
 * Builds and posts a notification for each incoming push. Constructing the helper creates the
 * default channel if it is missing. sendNotification then takes the title and text from the
 * notification block or the data map, and parses the CommonNotification's parameter JSON into a
 * Parameter. The target type and raw parameter become a Payload carried in the tap intent to
 * MainActivity, and the optional image URL is downloaded as the large icon before posting.
 */
package com.privovio.slowjogging.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.privovio.notify_library.variable.CommonNotification
import com.privovio.slowjogging.MainActivity
import com.privovio.slowjogging.R
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.BroadcastLogEvent
import com.privovio.slowjogging.ui.theme.mainBlue
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.net.URL

class NotificationHelper(
    context: Context,
    private val gson: Gson,
    private val eventLogger: EventLogger,
) : ContextWrapper(context) {
    private val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val defaultChannelId = resources.getString(R.string.default_notification_channel_id)
    private val defaultChannelName = resources.getString(R.string.default_notification_channel_name)

    init {
        // Runs during construction, so the channel exists before sendNotification can post to it.
        createChannels(defaultChannelId, defaultChannelName)
    }

    private fun createChannels(channelId: String, groupName: String) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        var channel = manager.getNotificationChannel(channelId)
        // An existing channel is left untouched, so the importance and lockscreen visibility set
        // here apply only when the channel is first created.
        if (null == channel) {
            channel = NotificationChannel(channelId, groupName, importance)
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        }
    }

    fun sendNotification(
        remoteMessage: RemoteMessage,
        commonNotification: CommonNotification,
        channelId: String = defaultChannelId,
        channelName: String = defaultChannelName,
    ) {
        // The notification block wins over the data map: the title comes from notification.title,
        // else data["title"], else an empty string. The text likewise uses body, then data["msg"].
        val title: String = remoteMessage.notification?.title
            ?: remoteMessage.data[TITLE]
            ?: ""

        val message: String = remoteMessage.notification?.body
            ?: (remoteMessage.data[MESSAGE])
            ?: ""

        val parameter = getParameter(commonNotification)
        val payload: Payload = commonNotificationToPayload(commonNotification)
        // The id is the hash of the current millisecond time as text, so successive pushes usually
        // get different ids and stack instead of replacing each other.
        manager.notify(
            System.currentTimeMillis().toString().hashCode(),
            setNotificationStyle(
                title = title,
                content = message,
                channelId = channelId,
                imagePath = parameter?.imageUrl,
                payload = payload,
            )
        )
    }

    /**
     * The target type parsed from the parameter JSON wins over the CommonNotification's own. For
     * example, parameter {"TargetType":3} gives Payload(targetType = 3, parameter = that raw JSON)
     * whatever the outer value is. When any target type resolves, a BroadcastArrive event is
     * logged with it, once per call.
     */
    fun commonNotificationToPayload(commonNotification: CommonNotification): Payload {
        val parameter: Parameter? = getParameter(commonNotification)
        (parameter?.targetType ?: commonNotification.targetType)?.let { targetType ->
            eventLogger.logEvent(
                BroadcastLogEvent.BroadcastArrive(
                    targetType.toString(),
                )
            )
        }

        // The raw parameter string is passed on, or an empty string when it is absent, so
        // Payload.parameter is never null.
        return Payload(
            targetType = parameter?.targetType ?: commonNotification.targetType,
            parameter = commonNotification.parameter ?: ""
        )
    }

    /**
     * Malformed JSON yields null instead of throwing, so the push is still shown, just without an
     * image or a parsed target type. A null parameter is turned into the text "null" by toString
     * before parsing.
     */
    private fun getParameter(commonNotification: CommonNotification): Parameter? {
        return try {
            gson.fromJson(commonNotification.parameter.toString(), Parameter::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    private fun setNotificationStyle(
        title: String,
        content: String,
        channelId: String,
        imagePath: String?,
        payload: Payload,
    ): Notification {
        // The image is fetched before the notification is built, so posting waits for the
        // download.
        val largeIcon: Bitmap? = loadBitmapFromUrl(imagePath)
        val intent = MainActivity.createIntent(this, payload)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // intent's extras, and FLAG_IMMUTABLE keeps the intent from being altered by whoever sends
        // it.
        val pending: PendingIntent = PendingIntent.getActivity(
            /* context = */ this,
            /* requestCode = */ 0,
            /* intent = */ intent,
            /* flags = */ PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, channelId)
            .setLargeIcon(largeIcon)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pending)
            .setSmallIcon(R.drawable.app_notification)
            .setColor(mainBlue.hashCode())
            .build()
    }

    private fun loadBitmapFromUrl(imagePath: String?): Bitmap? {
        // No URL means no large icon. Any failure, such as a bad URL or a network error, is
        // printed and returns null, so the notification goes out without the image. An undecodable
        // stream also gives null from decodeStream.
        if (imagePath == null) return null
        return try {
            val url = URL(imagePath)
            url.openConnection().getInputStream().use { input ->
                BitmapFactory.decodeStream(input)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private inline fun<reified T> getParameter(originalMessage: String): T? {
        return try {
            gson.fromJson(originalMessage, T::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    companion object {
        const val TITLE = "title"
        const val MESSAGE = "msg"
    }
}
