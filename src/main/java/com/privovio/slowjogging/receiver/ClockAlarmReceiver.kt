/*
 * On each alarm broadcast it makes sure the reminder channel exists, posts a notification that
 * opens MainActivity, and then schedules the same alarm for the next day. The alarm time is read
 * from AlarmUseCase's flow on an IO coroutine and defaults to 19:30. The steps must run in this
 * order because the channel has to exist before notify. Rescheduling runs only after a post, so
 * either early return also leaves no next alarm set.
 */
package com.privovio.slowjogging.receiver

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.privovio.slowjogging.MainActivity
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.setAlarmClock
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ClockAlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val alarmUseCase: AlarmUseCase by inject()

    /**
     * Registers the channel whose id the builder below uses. Running it on every receive does not
     * add a second channel, because Android keeps one channel per id.
     */
    private fun createNotificationChannel(context: Context) {
        val name: String = context.getString(R.string.regular_notifications_channel_name)
        val channelId : String = context.getString(R.string.regular_notifications_channel_id)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(channelId, name, importance).apply {
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        Log.i("ClockAlarmReceiver", "onReceive!")
        createNotificationChannel(context)
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent.
        // FLAG_IMMUTABLE is required on Android 12 and later.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Calendar's hash includes the current time in milliseconds, so alarms on different days
        // usually get different ids and do not replace each other.
        val notificationId = Calendar.getInstance().hashCode()

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        if (!notificationManagerCompat.areNotificationsEnabled()) return //沒權限

        val nb = NotificationCompat.Builder(context, context.getString(R.string.regular_notifications_channel_id))
            .setSmallIcon(R.drawable.app_notification)
            .setContentTitle(context.getString(R.string.regular_alarm_title))
            .setContentText(context.getString(R.string.regular_alarm_description))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()
        // From Android 13, posting needs the POST_NOTIFICATIONS runtime grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }
        notificationManagerCompat.notify(notificationId, nb)
        setNextAlarm(context)
    }

    private fun setNextAlarm(context: Context) {
        // A new scope is made on each call, so this coroutine is not tied to the receiver's
        // lifetime.
        CoroutineScope(Dispatchers.IO).launch {
            //alarm 時間
            val alarmTime = (alarmUseCase.getAlarmTime().firstOrNull() ?: Pair(19, 30))
            val hour = alarmTime.first
            val minute = alarmTime.second
            //下一天
            val nextDayCal: Calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // The time is set on today's date and then moved forward one day. For example, an
                // alarm firing at 19:30 on day N with the stored time 07:00 gets 07:00 on day N+1.
                add(Calendar.DATE, 1)
            }

            context.setAlarmClock(nextDayCal)
        }
    }
}
