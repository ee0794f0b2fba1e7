/*
 * Launches MainActivity against the stub backend and the stub Firebase servers, and checks where
 * the launch leads: onboarding, Home, the no-network dialog or the app-status dialogs. init runs
 * for each test before the rule; it empties the server and the app's stores and points Compose's
 * Koin locals at the current Koin. Each test then launches the app and waits up to 30 s for the
 * text of the screen it expects.
 */
package com.privovio.slowjogging

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.slowjogging.model.datastore.UserIdDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.Backend
import stubserver.FirebaseServers
import stubserver.StubServer

/** Job 1: the launch screen checks network and app status, then routes new users to onboarding and known users Home. */
@RunWith(AndroidJUnit4::class)
class LaunchTest {
    init { StubServer.start(); StubServer.reset(); clearStores(); forgetEarlierKoin() }

    @get:Rule val rule = createEmptyComposeRule()

    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    /**
     * A getter, so each use resolves from the Koin running now rather than from one captured
     * earlier.
     */
    private val idStore get() = koin<UserIdDataStore>()

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    private fun waitFor(id: Int) = rule.waitForText(str(id), 30_000)

    @Test fun newUserGetsInstallationTokenAsIdAndOnboarding() {
        launch()
        waitFor(R.string.boardingTitle)
        // single() also checks that exactly one installation was registered, and the stored id
        // must be that installation's token.
        val token = FirebaseServers.tokenFor(FirebaseServers.installations.keys.single())
        assertEquals(token, runBlocking { idStore.frontEndId.first() })
    }

    @Test fun knownUserGoesHome() {
        Backend.users["u1"] = Backend.User(946684800, 1, "u1", 0, 170.0, "Ann", 60.0)
        // With an id stored and the user on the server, the launch goes to Home.
        runBlocking { idStore.updatedFrontEndId("u1") }
        launch()
        waitFor(R.string.today_work_out)
    }

    @Test fun noNetworkShowsRetryDialogAndRetryChecksAgain() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        fun setTransports(vararg transports: Int) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { nc -> transports.forEach { shadowOf(nc).addTransportType(it) } })
        // Capabilities with no transport leave the app finding no network on its check.
        setTransports()
        launch()
        waitFor(R.string.un_internet)
        // Wifi is added before retry, so the second check passes and onboarding follows.
        setTransports(NetworkCapabilities.TRANSPORT_WIFI)
        rule.onNodeWithText(app.getString(R.string.retry)).performClick()
        waitFor(R.string.boardingTitle)
    }

    /** app_status 1..4: each dialog, and its button: later goes on, update opens the store, close app finishes. */
    @Test fun appStatusDialogs() {
        listOf(
            Triple(1, R.string.current_update, R.string.later),
            Triple(2, R.string.system_update_note, R.string.current_update),
            Triple(3, R.string.system_maintenance, R.string.close_app),
            Triple(4, R.string.app_under_review, R.string.close_app)
        ).forEach { (status, title, button) ->
            FirebaseServers.remoteConfig["app_status"] = "$status"
            // A fetch within the app's 15 s minimum interval would answer from the cache.
            FirebaseRemoteConfig.getInstance().reset().awaitIdling()
            // A fresh launch for each status reads the value just set.
            val scenario = launch()
            lateinit var activity: MainActivity
            // The activity is captured so that the started intent and isFinishing can be checked
            // after the click.
            scenario.onActivity { activity = it }
            waitFor(title)
            rule.onNodeWithText(app.getString(button)).performClick()
            rule.waitForIdle()
            when (status) {
                1 -> waitFor(R.string.boardingTitle)
                // Update opens app_url with the package name filled in.
                2 -> assertEquals(Uri.parse(app.getString(R.string.app_url).format(app.packageName)),
                    shadowOf(activity).nextStartedActivity.data)
                else -> assertTrue("status $status", activity.isFinishing)
            }
            // Closing the scenario lets the next status start from a fresh activity.
            scenario.close()
        }
    }
}
