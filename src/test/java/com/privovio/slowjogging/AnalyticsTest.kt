package com.privovio.slowjogging

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.Mixpanel
import stubserver.StubServer

/** Flushes the app's Mixpanel until events named [names] reach the replacement server. */
internal fun awaitMixpanel(vararg names: String) {
    val end = System.currentTimeMillis() + 20_000
    while (!Mixpanel.events.map { it.name }.containsAll(names.toList()) && System.currentTimeMillis() < end) {
        MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_project_token_release), true).flush()
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
    }
    assertTrue("${Mixpanel.events}", Mixpanel.events.map { it.name }.containsAll(names.toList()))
}

/**
 * Job 15: the events the app logs through EventLogger reach Mixpanel (the real library, flushed to
 * the replacement server) and run through Firebase Analytics' logEvent, which under Robolectric
 * collects nothing and must not throw.
 */
@RunWith(AndroidJUnit4::class)
class AnalyticsTest {
    init { StubServer.start(); StubServer.reset() }

    @get:Rule val rule = createEmptyComposeRule()

    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    @Test fun loggedEventsReachMixpanel() {
        rule.startHome(hasSetAlarm = true)
        rule.onNodeWithContentDescription("avatar").performClick()
        rule.onNodeWithText(app.getString(R.string.share_app)).performClick()
        awaitMixpanel("set_enter", "set_share_click")
    }
}
