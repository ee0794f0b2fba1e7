/*
 * Hands FCM messages straight to FcmMessagingService under Robolectric and checks the notification
 * it posts. It then launches MainActivity with that notification's tap intent and checks that Home
 * starts a VIEW intent for the payload's url. receive clears the NotificationManager first, so it
 * returns only the notification for that one message. startAtHome reseeds the backend, the stores
 * and Koin before every launch, so the two launches in the loop start alike. The remaining tests
 * cover the Payload parcel round trip and how getPathNav maps targetType and JSON onto a NavPath.
 */
package com.privovio.slowjogging

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.privovio.slowjogging.ext.getPathNav
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.notification.FcmMessagingService
import com.privovio.slowjogging.notification.Payload
import com.privovio.slowjogging.ui.view.NavPath
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.Backend
import stubserver.Mixpanel
import stubserver.StubServer
import java.time.Duration

/** Job 14: a push message becomes a notification whose tap leads Home to open the message's url. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {
    init { StubServer.start(); StubServer.reset() }

    @get:Rule val rule = createEmptyComposeRule()

    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    private val manager get() = app.getSystemService(NotificationManager::class.java)!!

    /**
     * Hands a message of [keys] (data keys, plus gcm.n.* for a notification block) to the manifest's
     * FcmMessagingService and returns the notification it posted, if any.
     */
    private fun receive(vararg keys: Pair<String, String>): Notification? {
        // Without this, a notification left from an earlier message would make singleOrNull return
        // null.
        manager.cancelAll()
        // setupService creates the service and runs its onCreate, and the Bundle keys imitate the
        // FCM data format.
        Robolectric.setupService(FcmMessagingService::class.java).onMessageReceived(RemoteMessage(bundleOf(*keys)))
        return shadowOf(manager).allNotifications.singleOrNull()
    }

    /** Ann's id stored and her reminder set, as HomeTest's startHome does, then MainActivity started with [intent]. */
    private fun startAtHome(intent: Intent): ActivityScenario<MainActivity> {
        Backend.users[ann.frontEndId] = ann
        clearStores()
        forgetEarlierKoin()
        // These are written before launch, so MainActivity reads a known user with the reminder
        // already set.
        runBlocking { koin<UserUseCase>().updateFrontEndId(ann.frontEndId); koin<AlarmUseCase>().setHasSetDailyNotification() }
        // The launch counts as done once Home's greeting for Ann appears.
        return ActivityScenario.launch<MainActivity>(intent).also { rule.waitForText(str(R.string.hi_my_name, ann.name), 30_000) }
    }

    private val Notification.titleAndText
        get() = extras.getCharSequence(Notification.EXTRA_TITLE).toString() to extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test fun notificationTapLeadsHomeToOpenTheUrl() {
        // Both targetTypes that open a url are covered, and each round checks the notification,
        // the tap intent and the VIEW intent it leads to.
        for (type in 1..2) {
            val url = "https://news.example/$type"
            val parameter = """{"imageUrl":"https://api.service.example/images/$type.png","targetType":$type,"url":"$url"}"""
            // The gcm.n.* keys make RemoteMessage carry a notification block, and the parameter
            // JSON must come back unchanged inside the Payload.
            val notification = receive("gcm.n.e" to "1", "gcm.n.title" to "Title $type", "gcm.n.body" to "Text $type", "parameter" to parameter)!!
            assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
            assertEquals("Title $type" to "Text $type", notification.titleAndText)
            assertNotNull(notification.getLargeIcon())
            // savedIntent is the Intent held inside the content PendingIntent.
            val tap = shadowOf(notification.contentIntent).savedIntent
            assertEquals(Payload(type, parameter), tap.getParcelableExtra("PAYLOAD", Payload::class.java))

            // use closes the scenario at the end of each round, so the second launch does not
            // stack on the first.
            startAtHome(tap).use {
                // Home deals with the payload 500 ms after it starts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                rule.waitForIdle()
                // Pops queued intents until one is a VIEW intent, and throws
                // NoSuchElementException if the queue runs out first.
                val view = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
                assertEquals(url, view.dataString)
                // targetType 1 opens the browser, 2 a custom tab.
                assertEquals(type == 2, view.hasExtra(CustomTabsIntent.EXTRA_SESSION))
            }
        }
        awaitMixpanel("broadcast_arrive", "broadcast_click")
        // One click is recorded per round in order, with targetType as a string property.
        assertEquals(listOf("1", "2"), Mixpanel.events.filter { it.name == "broadcast_click" }.map { it.properties["targetType"] })
    }

    @Test fun titleAndTextFallBackToDataKeysAndAnEmptyMessagePostsNothing() {
        // An empty bundle posts no notification.
        assertNull(receive())
        val data = arrayOf("title" to "Data title", "msg" to "Data text")
        // When both are present, the notification block's title and body win over the data keys
        // title and msg.
        assertEquals("Title" to "Text", receive("gcm.n.e" to "1", "gcm.n.title" to "Title", "gcm.n.body" to "Text", *data)!!.titleAndText)
        // Without a notification block, the data keys title and msg are used.
        assertEquals("Data title" to "Data text", receive(*data)!!.titleAndText)
        // With neither present, a notification is still posted with an empty title and text.
        assertEquals("" to "", receive("targetType" to "1")!!.titleAndText)
    }

    @Test fun payloadSurvivesAParcel() {
        // The null type and empty parameter case checks that absent values round-trip too.
        for (payload in listOf(Payload(2, """{"url":"https://a.example"}"""), Payload(null, ""))) {
            val parcel = Parcel.obtain()
            payload.writeToParcel(parcel, 0)
            // Rewinds to the start so reading begins where writing began.
            parcel.setDataPosition(0)
            assertEquals(payload, Payload.createFromParcel(parcel))
            parcel.recycle()
        }
    }

    /**
     * url wins over webUrl, targetType 1 fills webViewUrl and 2 fills webViewAppUrl; no url,
     * another or null type, or unparsable JSON all give null.
     */
    @Test fun getPathNavBranches() {
        val url = """{"url":"https://u.example","webUrl":"https://w.example"}"""
        val webUrl = """{"webUrl":"https://w.example"}"""
        assertEquals(NavPath.Home(webViewUrl = "https://u.example"), Payload(1, url).getPathNav())
        assertEquals(NavPath.Home(webViewUrl = "https://w.example"), Payload(1, webUrl).getPathNav())
        assertEquals(NavPath.Home(webViewAppUrl = "https://u.example"), Payload(2, url).getPathNav())
        assertEquals(NavPath.Home(webViewAppUrl = "https://w.example"), Payload(2, webUrl).getPathNav())
        listOf(Payload(1, "{}"), Payload(2, "{}"), Payload(0, url), Payload(3, url), Payload(null, url), Payload(1, "not json"))
            .forEach { assertNull("$it", it.getPathNav()) }
    }
}
