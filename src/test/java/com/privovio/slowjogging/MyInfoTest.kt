/*
 * Walks the profile page opened from Home's avatar through its tool rows and checks what each row
 * launches or where it leads, with the stub server standing in for the backend. The test launches
 * Home itself through startHome, because the rule is an empty compose rule. tapRow scrolls the
 * list, clicks a row and takes the next intent recorded by the application shadow, so intents are
 * read in the order the rows are tapped. Teardown stops Koin and clears Firebase instances, so no
 * context or app is left over for the next test.
 */
package com.privovio.slowjogging

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.Backend
import stubserver.StubServer


/** Job 13: my info, from Home's avatar. */
@RunWith(AndroidJUnit4::class)
class MyInfoTest {
    /**
     * JUnit builds a new instance for each test method, so this runs once per test, before the
     * rule starts.
     */
    init { StubServer.start(); StubServer.reset() }

    @get:Rule val rule = createEmptyComposeRule()

    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    /** Scrolls the tool list to the row, taps it and returns the activity intent it started, if any. */
    private fun tapRow(text: Int): Intent? {
        // Rows past the visible area may not be clickable, so the list is scrolled until the row's
        // text is present.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(str(text)))
        rule.onNodeWithText(str(text)).performClick()
        rule.waitForIdle()
        // This removes the earliest queued intent and returns null when none is queued, so rows
        // that open an in-app screen give null.
        return shadowOf(app).nextStartedActivity
    }

    @Test fun myInfoRowsOpenTheirTargetsAndDeleteAccountLeadsToOnboarding() {
        rule.startHome(hasSetAlarm = true)
        rule.onNodeWithContentDescription("avatar").performClick()
        rule.waitForText(ann.name)

        // Share wraps a text/plain intent in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        val share = tapRow(R.string.share_app)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shared = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(str(R.string.share_app_text) to "text/plain", shared.getStringExtra(Intent.EXTRA_TEXT) to shared.type)
        // Each web row must open a custom tab: the data string is the resource URL, formatted with
        // the package name for rating, and EXTRA_SESSION is present.
        mapOf(
            R.string.rating to str(R.string.app_url, app.packageName),
            R.string.privacy_policy to str(R.string.privacy_policy_url),
            R.string.copy_policy to str(R.string.copyright_policy_url),
            R.string.terms_of_service to str(R.string.terms_of_service_url)
        ).forEach { (row, url) ->
            val tab = tapRow(row)!!
            assertEquals(url, tab.dataString)
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        }
        val mail = tapRow(R.string.customer_service)!!
        // The mailto data is percent-encoded, and decoding lets the subject and body be matched
        // against plain resource strings.
        val mailto = Uri.decode(mail.dataString)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mailto, mailto.startsWith("mailto:${str(R.string.customer_service_email)}?subject=${str(R.string.slow_jogging_custom_mail)}&body="))
        // The body carries each label directly followed by its value, and the decoded mailto is
        // the failure message.
        assertTrue(mailto, mailto.contains(str(R.string.app_version_android) + BuildConfig.VERSION_NAME))
        assertTrue(mailto, mailto.contains(str(R.string.operating_system) + Build.VERSION.RELEASE))

        // set_alarm/1: the Setting entry has a back arrow and no skip link.
        tapRow(R.string.set_daily_notification)
        rule.onNodeWithText(str(R.string.set_notification_time)).assertIsDisplayed()
        rule.onNodeWithText(str(R.string.skip_back_home)).assertDoesNotExist()
        // The first back returns to the profile page, and the second returns to Home.
        rule.onNodeWithContentDescription("back_circle").performClick()
        rule.onNodeWithText(ann.name).assertIsDisplayed()
        rule.onNodeWithContentDescription("back_circle").performClick()
        rule.onNodeWithText(str(R.string.hi_my_name, ann.name)).assertIsDisplayed()

        rule.onNodeWithContentDescription("avatar").performClick()
        // Delete starts no activity: the app returns to the onboarding intro and the stub backend
        // holds no users.
        tapRow(R.string.delete_account)
        rule.waitForText(str(R.string.boarding_start))
        assertTrue(Backend.users.isEmpty())
    }
}
