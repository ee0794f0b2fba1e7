package com.privovio.slowjogging

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.model.config.AppStatus
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.ReviewLogEvent
import com.privovio.slowjogging.model.repository.rating.RatingRepository
import com.privovio.slowjogging.model.service.SlowJoggingService
import com.privovio.slowjogging.model.service.request.RequestCreateWorkOutRecordRequest
import com.privovio.slowjogging.model.service.request.RequestUpdateUser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.Backend
import stubserver.FirebaseServers
import stubserver.Mixpanel
import stubserver.RatingScripts
import stubserver.StubServer

/** Tasks.await() is forbidden on the main thread, which is the Robolectric test thread: poll and idle instead. */
fun <T> Task<T>.awaitIdling(timeoutMs: Long = 60_000): Task<T> {
    val end = System.currentTimeMillis() + timeoutMs
    while (!isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    return this
}

/** The app's own clients (from its Koin and the real SDKs) reach the replacement servers at their own URLs. */
@RunWith(AndroidJUnit4::class)
class StubServerSmokeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before fun setUp() { StubServer.start(); StubServer.reset() }
    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    @Test fun backendAndRatingScripts() = runBlocking {
        val service = get<SlowJoggingService>()
        assertEquals(404, service.getUser("u1").code())
        assertTrue(service.updateUser(RequestUpdateUser(946684800, 1, "u1", 0, 170.0, "Ann", 60.0)).isSuccessful)
        assertEquals("Ann", service.getUser("u1").body()!!.name)
        val now = System.currentTimeMillis() / 1000
        service.updateWorkOutRecord(RequestCreateWorkOutRecordRequest("u1", 600.0, now, 1.5, 80.0, 2000))
        val stat = service.getWorkOutRecord("u1", now - 6 * 86400, now).body()!!
        assertEquals(7, stat.records.size)
        assertEquals(2000L, stat.records.last().step)
        assertEquals(600.0, stat.today.secondTime, 0.0)
        assertTrue(get<RatingRepository>().sendStar(5, "u1").isSuccess)
        assertEquals(listOf(RatingScripts.Star("5", "u1")), RatingScripts.stars)
        assertTrue(service.deleteUser("u1").isSuccessful)
        assertTrue(Backend.users.isEmpty() && Backend.records.isEmpty())
    }

    @Test fun firebaseInstallationsAndRemoteConfig() {
        val token = FirebaseInstallations.getInstance().getToken(false).awaitIdling()
        assertTrue("${token.exception}", token.isSuccessful)
        assertEquals(FirebaseServers.tokenFor(FirebaseServers.installations.keys.single()), token.result.token)
        FirebaseServers.remoteConfig["app_status"] = "3"
        FirebaseServers.remoteConfig["announcement"] = "back soon"
        val remoteConfig = get<IRemoteConfig>()
        assertTrue(FirebaseRemoteConfig.getInstance().fetchAndActivate().awaitIdling().isSuccessful)
        assertEquals(AppStatus.IsInMaintain("back soon"), remoteConfig.getAppConfig().appStatus)
    }

    @Test fun mixpanelEvents() {
        get<EventLogger>().logEvent(ReviewLogEvent.SetEnter())
        MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_project_token_release), true).flush()
        val end = System.currentTimeMillis() + 20_000
        while (Mixpanel.events.none { it.name == "set_enter" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue("${Mixpanel.events}", Mixpanel.events.any { it.name == "set_enter" })
    }
}
