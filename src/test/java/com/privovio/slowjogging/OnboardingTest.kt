/*
 * Takes a new user through onboarding in a real MainActivity, then checks what reached the stub
 * backend, the data stores and AlarmManager, and checks the validation of three steps. The main
 * test fills each step through the UI, answers the permission request as granted by calling
 * onRequestPermissionsResult directly, and reads the results back through Koin. The validation
 * tests drive the step view models without UI, idling the main looper after each event so that
 * uiState holds the result before it is read.
 */
package com.privovio.slowjogging

import android.Manifest
import android.app.AlarmManager
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.privovio.slowjogging.model.datastore.AlarmClockDataStore
import com.privovio.slowjogging.model.datastore.JoggingSettingDataStore
import com.privovio.slowjogging.model.datastore.UserIdDataStore
import com.privovio.slowjogging.receiver.ClockAlarmReceiver
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.view.boarding.item.genderBirth.GenderBirthEvent
import com.privovio.slowjogging.ui.view.boarding.item.genderBirth.GenderBirthState
import com.privovio.slowjogging.ui.view.boarding.item.genderBirth.GenderBirthViewModel
import com.privovio.slowjogging.ui.view.boarding.item.heigthWeight.HeightWeightEvent
import com.privovio.slowjogging.ui.view.boarding.item.heigthWeight.HeightWeightViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.Backend
import stubserver.StubServer
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar

/** Job 2: a new user goes from the intro through the six onboarding steps to Home. */
@RunWith(AndroidJUnit4::class)
class OnboardingTest {
    /**
     * Runs before the rule launches MainActivity, so launch finds empty stores and a fresh Koin
     * context and routes to the intro.
     */
    init { StubServer.start(); StubServer.reset(); clearStores(); forgetEarlierKoin() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    private fun click(id: Int) = rule.onNodeWithText(str(id)).performClick()
    /**
     * Waits up to 30 000 ms for the resource text.
     */
    private fun waitFor(id: Int) = rule.waitForText(str(id), 30_000)

    /** Launch routes the new user to the intro; its start button opens the name step. */
    private fun startOnboarding() {
        waitFor(R.string.boarding_start)
        click(R.string.boarding_start)
        waitFor(R.string.what_your_name)
    }

    @Test fun onboardingRegistersUserSavesSettingBooksAlarmAndGoesHome() {
        startOnboarding()
        rule.onNode(hasSetTextAction()).performTextInput("Ann")
        click(R.string.next_step)
        click(R.string.boy)
        // The year picker is never scrolled, so the registered year is the one the default state
        // selects.
        val year = GenderBirthState.default.run { yearList[selectedYearIndex] }
        click(R.string.next_step)
        // The step has two text fields, height first and weight second.
        rule.onAllNodes(hasSetTextAction()).apply { get(0).performTextInput("170"); get(1).performTextInput("60.5") }
        click(R.string.next_step)
        click(R.string.one_or_two_per_week)
        click(R.string.next_step)
        // The pace step shows 180 untouched, and 180 is the step frequency checked in the stored
        // setting below.
        rule.onNodeWithText("180").assertIsDisplayed()
        click(R.string.next_step)
        waitFor(R.string.finish)
        click(R.string.finish)
        // Finish triggers a runtime permission request, and the test waits until Robolectric has
        // recorded it.
        rule.waitUntil(10_000) { shadowOf(rule.activity).lastRequestedPermission != null }
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS),
            request.requestedPermissions.toSet())
        // The user answers the system dialog: all granted.
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        waitFor(R.string.today_work_out)

        // The front-end id created during registration is the key of the user in Backend.users.
        val id = runBlocking { koin<UserIdDataStore>().frontEndId.first() }
        // Birth is sent as epoch seconds of local midnight on 1 January of the chosen year.
        val birth = LocalDate.of(year, 1, 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        // exerciseFrequency 1: once or twice a week; gender 0: boy.
        assertEquals(Backend.User(birth, 1, id, 0, 170.0, "Ann", 60.5), Backend.users[id])
        val setting = runBlocking { koin<JoggingSettingDataStore>().getJoggingSetting().first() }
        // The stored setting pairs a time of 10 with a step frequency of 180.
        assertEquals(10 to 180, setting.time.time to setting.stepFrequency.frequency)
        // The reminder is 19:30 although the user never picked a time.
        assertEquals(19 to 30, runBlocking { koin<AlarmClockDataStore>().getAlarmTime().first() })
        // Exactly one alarm must be booked, and its PendingIntent must target ClockAlarmReceiver.
        val alarm = shadowOf(rule.activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(ClockAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(19 to 30, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])
    }

    @Test fun nameMustBeGivenAndAtMostSevenCharacters() {
        startOnboarding()
        // Next stays disabled while the name is empty.
        rule.onNodeWithText(str(R.string.next_step)).assertIsNotEnabled()
        // Eight characters is one over the limit: Next can still be clicked, but it shows the
        // error and stays on the name step.
        rule.onNode(hasSetTextAction()).performTextInput("Abcdefgh")
        click(R.string.next_step)
        rule.onNodeWithText(str(R.string.name_over_limit_error)).assertIsDisplayed()
        rule.onNodeWithText(str(R.string.what_your_name)).assertIsDisplayed()
    }

    @Test fun aBirthYearAloneDoesNotEnableNextWithoutAGender() {
        val model = GenderBirthViewModel()
        // Idling runs the work posted by sendEvent, so buttonEnable reflects this event.
        fun nextEnabled(event: GenderBirthEvent): Boolean {
            model.sendEvent(event)
            shadowOf(Looper.getMainLooper()).idle()
            return model.uiState.value.buttonEnable
        }
        // State builds up over the events: a year alone gives false, adding a gender gives true,
        // and changing the year keeps true.
        val events = listOf(GenderBirthEvent.SetSelectedYearIndex(0), GenderBirthEvent.ChooseGender(Gender.Girl), GenderBirthEvent.SetSelectedYearIndex(1))
        assertEquals(listOf(false, true, true), events.map { nextEnabled(it) })
    }

    @Test fun heightAndWeightMustBeNumbersAboveZero() {
        val model = HeightWeightViewModel()
        fun nextEnabled(height: String, weight: String): Boolean {
            model.sendEvent(HeightWeightEvent.EnterHeight(height))
            model.sendEvent(HeightWeightEvent.EnterWeight(weight))
            shadowOf(Looper.getMainLooper()).idle()
            return model.uiState.value.buttonEnable
        }
        // Each case sets both fields, so the cases do not depend on each other: valid, empty
        // height, non-numeric height, zero height, negative weight.
        val cases = listOf("170" to "60.5", "" to "60", "abc" to "60", "0" to "60", "170" to "-1")
        assertEquals(listOf(true, false, false, false, false), cases.map { nextEnabled(it.first, it.second) })
    }
}
