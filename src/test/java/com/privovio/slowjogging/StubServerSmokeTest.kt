/*
 * Drives the app's own use cases and SDK clients, taken from Koin or the real Firebase and
 * Mixpanel libraries, against the stub servers, then checks the parsed results or what the stubs
 * recorded. setUp starts and resets the stubs so each test begins from empty state, and tearDown
 * stops Koin and clears Firebase instances between tests.
 */
package com.privovio.slowjogging

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.model.config.AppStatus
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.ReviewLogEvent
import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.HttpErrorBodyException
import com.privovio.slowjogging.model.service.request.RequestUpdateUser
import com.privovio.slowjogging.model.useCase.rating.RatingUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.model.useCase.workOutRecord.WorkOutRecordUseCase
import com.privovio.slowjogging.util.CalendarUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.FirebaseServers
import stubserver.Mixpanel
import stubserver.RatingScripts
import stubserver.StubServer

/** The app's own clients (from its Koin and the real SDKs) reach the replacement servers at their own URLs. */
@RunWith(AndroidJUnit4::class)
class StubServerSmokeTest {

    @Before fun setUp() { StubServer.start(); StubServer.reset() }
    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    @Test fun userPutGetAndDelete() = runBlocking {
        val users = koin<UserUseCase>()
        // The stub answers 404 for an unknown frontEndId; the cast fails the test if the failure
        // is any other exception type.
        val unknown = users.getUser(frontEndId = "u1").exceptionOrNull()
        assertEquals(404, (unknown as HttpErrorBodyException).code())
        assertTrue(users.updateUser(RequestUpdateUser(946684800, 1, "u1", 1, 170.0, "Ann", 60.0)).isSuccess)
        val user = users.getUser(frontEndId = "u1").getOrThrow()
        // Checks that the integer codes stored by the PUT come back mapped to the app's Gender and
        // ExerciseFrequencyType values.
        assertEquals(listOf("Ann", Gender.Girl, ExerciseFrequencyType.OneOrTwoPerWeek), listOf(user.name, user.gender, user.exerciseFrequency))
        assertTrue(users.deleteUser("u1").isSuccess)
        // The stub's DELETE also drops the user's records, so the next GET is a 404 failure again.
        assertTrue(users.getUser(frontEndId = "u1").isFailure)
    }

    @Test fun recordReadBackInWeekAndToday() = runBlocking {
        val records = koin<WorkOutRecordUseCase>()
        assertTrue(records.updateWorkOutRecord("u1", 1.5, System.currentTimeMillis(), 80.0, 2000, 600.0).isSuccess)
        val (from, to) = CalendarUtil.getCurrentWeekTimeMillis()
        val week = records.getWorkOutRecord("u1", from, to).getOrThrow()
        // The stub returns one entry per local date from the day of from up to to, so a week
        // yields seven entries and the first one starts at from.
        assertEquals(7, week.records.size)
        assertEquals(from, week.records.first().workOutDate)
        // Only today's entry holds the single posted record, so exactly one day has steps; single
        // fails on zero or several matches.
        val day = week.records.single { it.step > 0 }
        assertEquals(CalendarUtil.getTodayStarTime(), day.workOutDate)
        assertEquals(listOf(2000L, 600.0, 1.5, 80.0), listOf(day.step, day.secondTime, day.distance, day.kCal))
        assertEquals(listOf(2000L, 600.0), week.today.let { listOf(it.step, it.secondTime) })
    }

    @Test fun starAndReviewPosted() = runBlocking {
        val rating = koin<RatingUseCase>()
        assertTrue(rating.sendStar(5, frontEndId = "u1").isSuccess)
        assertTrue(rating.sendReview("good", frontEndId = "u1").isSuccess)
        // The stub keeps rate as a String, so the star 5 is compared as "5".
        assertEquals(listOf(RatingScripts.Star("5", "u1")), RatingScripts.stars)
        assertEquals("good", RatingScripts.reviews.single().review)
    }

    @Test fun firebaseInstallationsAndRemoteConfig() {
        val token = FirebaseInstallations.getInstance().getToken(false).awaitIdling()
        assertTrue("${token.exception}", token.isSuccessful)
        // Exactly one installation must have registered, and the SDK's token must be the one the
        // stub made for that fid.
        assertEquals(FirebaseServers.tokenFor(FirebaseServers.installations.keys.single()), token.result.token)
        // These are set before the fetch, which answers a copy of these entries; app_status 3 maps
        // to IsInMaintain carrying the announcement.
        FirebaseServers.remoteConfig["app_status"] = "3"
        FirebaseServers.remoteConfig["announcement"] = "back soon"
        val remoteConfig = koin<IRemoteConfig>()
        assertTrue(FirebaseRemoteConfig.getInstance().fetchAndActivate().awaitIdling().isSuccessful)
        assertEquals(AppStatus.IsInMaintain("back soon"), remoteConfig.getAppConfig().appStatus)
    }

    @Test fun mixpanelEvents() {
        koin<EventLogger>().logEvent(ReviewLogEvent.SetEnter())
        MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_project_token_release), true).flush()
        val end = System.currentTimeMillis() + 20_000
        // Mixpanel uploads off the test thread, so this polls for up to 20 seconds. It idles the
        // main looper every 20 ms so posted work runs, until the stub records set_enter.
        while (Mixpanel.events.none { it.name == "set_enter" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue("${Mixpanel.events}", Mixpanel.events.any { it.name == "set_enter" })
    }
}
