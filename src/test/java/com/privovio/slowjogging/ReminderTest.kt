/*
 * Checks the daily reminder from picking a time to the alarm firing. Picking a time stores it
 * through AlarmUseCase and books one AlarmManager alarm for ClockAlarmReceiver. Firing that alarm
 * posts the reminder notification and books the same time on the next day. Each test sets the
 * POST_NOTIFICATIONS grant first, because a denied permission leads the pick to a dialog in place
 * of the toast.
 */
package com.privovio.slowjogging

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.receiver.ClockAlarmReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.LocalDate
import java.time.ZoneId

/** Jobs 5 and 6: setting the daily reminder, and the reminder firing. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ReminderTest {
    init { StubServer.start(); StubServer.reset() }

    @get:Rule val rule = createEmptyComposeRule()

    @After fun tearDown() { clearStores(); stopKoin(); FirebaseApp.clearInstancesForTest() }

    /**
     * The AlarmManager shadow is looked up on each access.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Epoch millis of the given local date and time in the system zone.
     */
    private fun at(date: LocalDate, hour: Int, min: Int) = millis(date.atTime(hour, min).atZone(ZoneId.systemDefault()))

    /** Turns the hour and minute pickers to [hour]:[min] and confirms. */
    private fun pickTime(hour: Int, min: Int) {
        // Waits until both wheels are composed, hour first and minute second; each is scrolled to
        // the index that equals the wanted value.
        rule.waitUntil(10_000) { rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(hour)
        rule.onAllNodes(hasScrollToIndexAction())[1].performScrollToIndex(min)
        rule.onNodeWithText(str(R.string.finish)).performClick()
    }

    /** The one alarm booked, for [time], sent to ClockAlarmReceiver. */
    private fun assertBooked(time: Long) {
        // single() fails on zero or several alarms, so booking a new time must leave exactly one.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(time, alarm.triggerAtTime)
        assertEquals(ClockAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test fun setFromTheHomeDialogStoresAndBooksTheTime() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        rule.startHome(hasSetAlarm = false)
        rule.onNodeWithText(str(R.string.set_right_now)).performClick()
        pickTime(7, 45)
        // back Home, after the toast
        rule.waitForText(str(R.string.hi_my_name, ann.name))
        assertEquals(str(R.string.set_daily_notification_complete), ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText(str(R.string.set_notification_time_title)).assertDoesNotExist()
        assertEquals(7 to 45, runBlocking { koin<AlarmUseCase>().getAlarmTime().first() })
        val today = at(LocalDate.now(), 7, 45)
        // A time already past today is booked for tomorrow: run at 09:00, 07:45 today has passed,
        // so tomorrow 07:45 is expected.
        assertBooked(if (today < System.currentTimeMillis()) at(LocalDate.now().plusDays(1), 7, 45) else today)
    }

    @Test fun setFromMyInfoWithNotificationsOffShowsThePermissionDialog() {
        // With notifications denied, the time is still stored but no toast is shown.
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS)
        rule.startHome(hasSetAlarm = true)
        rule.onNodeWithContentDescription("avatar").performClick()
        rule.onNodeWithText(str(R.string.set_daily_notification)).performClick()
        pickTime(21, 5)
        rule.waitForText(str(R.string.no_notification_permission))
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(21 to 5, runBlocking { koin<AlarmUseCase>().getAlarmTime().first() })
    }

    @Test fun theAlarmPostsTheReminderAndBooksTomorrow() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // The time is set without UI, and the alarm it books is the one fired below.
        runBlocking { koin<AlarmUseCase>().setAlarmTime(6, 30) }
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        // Idling runs the receiver's main-thread work so the notification is posted.
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(str(R.string.regular_notifications_channel_id), notification.channelId)
        assertEquals(listOf(str(R.string.regular_alarm_title), str(R.string.regular_alarm_description)),
            listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { notification.extras.getCharSequence(it).toString() })
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // The next booking is not there right after idling, so the test polls real time for up to
        // 10 s.
        val end = System.currentTimeMillis() + 10_000
        while (alarms.scheduledAlarms.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        // A fired alarm always books tomorrow at the same time, whatever the current time.
        assertBooked(at(LocalDate.now().plusDays(1), 6, 30))
    }
}
