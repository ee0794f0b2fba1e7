/*
 * Drives the jogging flow in MainActivity, which the rule launches after init has reset the stub
 * server and cleared DataStore. init also stores a 10-minute, 150-steps-a-minute setting for the
 * ID user, with the alarm flag set. Sound is observed rather than heard: the PlayingAudioTrack
 * shadow collects every float buffer the metronome writes, and the media-player hook collects each
 * data source it is given. Timed work runs by advancing Robolectric's main looper clock, and waits
 * poll with the looper idled so that posted work keeps moving. Later tests skip the UI: they send
 * events straight to a JoggingViewModel from Koin and check end states and Backend.records, or
 * drive PaceAudioHelper alone.
 */
package com.privovio.slowjogging

import android.media.AudioTrack
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.privovio.slowjogging.helper.PaceAudioHelper
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.datastore.dataStore
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.joggingSetting.JoggingSettingUseCase
import com.privovio.slowjogging.model.useCase.setting.SettingUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.ui.view.jogging.model.JoggingEvent
import com.privovio.slowjogging.ui.view.jogging.model.JoggingState
import com.privovio.slowjogging.ui.view.jogging.model.JoggingStatus
import com.privovio.slowjogging.ui.view.jogging.model.JoggingViewModel
import com.privovio.slowjogging.ui.view.jogging.model.audio.SoundLoader
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.allStepFrequency
import com.privovio.slowjogging.ui.view.setJogging.model.JoggingSetting
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.Backend
import stubserver.StubServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Jobs 7–9 from Home's start button: set up a run, the tutorial, the jogging session; then the rules
 * they rest on (least time, distance and kcal, the pace period per step frequency).
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [JoggingTest.PlayingAudioTrack::class])
class JoggingTest {
    /** Robolectric's AudioTrack drops float writes: this one keeps them and blocks for their play time. */
    @Implements(AudioTrack::class)
    class PlayingAudioTrack : ShadowAudioTrack() {
        /**
         * This replaces the native float write. It keeps a copy of the written slice, then sleeps
         * as long as the slice would play, counting size/2 frames at 48 kHz: for example, 96,000
         * floats → 48,000 frames → 1000 ms.
         */
        @Implementation
        protected fun native_write_float(data: FloatArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int {
            writes += data.copyOfRange(offset, offset + size)
            Thread.sleep(size / 2 * 1000L / 48_000)
            // The whole slice is reported as written.
            return size
        }

        /**
         * The list is shared by all shadow instances and written from the audio thread while the
         * test reads it, hence a copy-on-write list; init clears it for each test.
         */
        companion object { val writes = CopyOnWriteArrayList<FloatArray>() }
    }

    /**
     * Holds every data source a MediaPlayer is given during the test, filled by the provider set
     * in init.
     */
    private val played = CopyOnWriteArrayList<DataSource>()

    /**
     * Runs before the rule launches the activity, so everything set up here is in place at launch.
     */
    init {
        // failRecords is reset in case an earlier test ended with it set.
        StubServer.start(); StubServer.reset(); Backend.failRecords = false
        Backend.users[ID] = Backend.User(946684800, 1, ID, Gender.Boy.backendIndex, 170.0, "Ann", 60.0)
        forgetEarlierKoin()
        runBlocking {
            app.dataStore.edit { it.clear() }
            // Every test starts from a 10-minute target at 150 steps a minute, and the numbers in
            // joggingSession and leastTimeDistanceAndKcal depend on it.
            koin<JoggingSettingUseCase>().setJoggingSetting(JoggingSetting(Time10(), StepFrequency150()))
            // The stored id and alarm flag let the launch go straight to Home, as startHome does
            // with hasSetAlarm.
            koin<UserUseCase>().updateFrontEndId(ID); koin<AlarmUseCase>().setHasSetDailyNotification()
        }
        PlayingAudioTrack.writes.clear()
        // Each file-descriptor data source becomes its offset string, so a raw resource can be
        // matched by openRawResourceFd(...).startOffset in joggingSession.
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
        // Records the source and answers with default media info, so the player can prepare
        // instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo() }
    }

    /**
     * Launches MainActivity for each test, after init has run.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() { Backend.failRecords = false; stopKoin(); FirebaseApp.clearInstancesForTest() }

    /**
     * Matches a substring unless exact is set, so a label joined to a number, such as this_target
     * followed by 10, is found.
     */
    private fun has(text: String, exact: Boolean = false) =
        rule.onAllNodesWithText(text, substring = !exact).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String, exact: Boolean = false) = rule.waitUntil(30_000) { has(text, exact) }
    /**
     * Waits for the exact text first, so the click never lands before the node exists.
     */
    private fun tap(text: String) { waitFor(text, true); rule.onNodeWithText(text).performClick(); rule.waitForIdle() }
    /**
     * Advances the main looper's clock by ms and runs every task due in that span, so the app's
     * timers move by the same amount of simulated time.
     */
    private fun idle(ms: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); rule.waitForIdle() }
    /**
     * The looper is idled on each poll so that posted work runs while waiting.
     */
    private fun until(done: () -> Boolean) = rule.waitUntil(30_000) { idle(0); done() }
    private fun back() { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }
    private fun setting() = runBlocking { koin<JoggingSettingUseCase>().getJoggingSetting().first() }

    @Test fun setUpARun() {
        tap(START)
        // The clickable node with an empty description leads back to Home, where ready_go must no
        // longer show.
        rule.onNode(hasContentDescription("") and hasClickAction()).performClick()
        waitFor(START)
        assertFalse(has(str(R.string.ready_go)))
        // This picks 20 minutes and 180 steps a minute; the numbers are the labels of the options.
        tap(START); tap("20"); tap("180"); tap(str(R.string.ready_go))
        waitFor(str(R.string.notification_point))
        // The choice is already stored when the next page shows.
        assertEquals(20 to 180, setting().let { it.time.time to it.stepFrequency.frequency })
        back()
        tap(str(R.string.ready_go))
        // The second ready_go goes straight to the running page with the 20-minute target,
        // skipping the page with notification_point.
        waitFor(str(R.string.this_target) + 20)
        assertFalse(has(str(R.string.notification_point)))
    }

    @Test fun tutorialPagesAdvanceThenStartJogging() {
        tap(START); tap(str(R.string.ready_go))
        waitFor(str(R.string.ankle_arch))
        // the start button is hidden and inert until the last page
        rule.onNodeWithText(str(R.string.start)).assertIsNotEnabled()
        // With autoAdvance off, the Compose clock moves only through advanceTimeBy, so each 3.5 s
        // step reveals exactly one more page.
        rule.mainClock.autoAdvance = false
        for (id in listOf(R.string.use_leg, R.string.release_feet, R.string.ready_jogging)) {
            rule.mainClock.advanceTimeBy(3_500)
            assertTrue(str(id), has(str(id)))
        }
        rule.mainClock.autoAdvance = true
        tap(str(R.string.start))
        // The default 10-minute target shows once jogging starts.
        waitFor(str(R.string.this_target) + 10)
    }

    /** Remaining seconds, steps and km as the running page shows them. */
    private fun shown(): Triple<Int, Long, String> {
        // Flattens every text node in tree order; the readings below depend on each value coming
        // right after its label.
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        // The remaining time looks like " 9:30" or "10:00", and " 9:30" gives 9 × 60 + 30 = 570 s.
        val (min, sec) = texts.first { it.matches(Regex("[ \\d]\\d:\\d\\d")) }.trim().split(":").map { it.toInt() }
        // Steps and km are the texts right after their labels; km stays a string so its formatting
        // can be compared.
        return Triple(min * 60 + sec, texts[texts.indexOf(str(R.string.step_count)) + 1].toLong(), texts[texts.indexOf(str(R.string.distance)) + 1])
    }

    @Test fun joggingSession() {
        // Marking the tutorial as shown makes ready_go open the running page directly.
        runBlocking { koin<SettingUseCase>().setHasShowJoggingTutorial() }
        // A 600 s run is already posted for today, so the end screen's total starts at 10 min.
        Backend.records += Backend.WorkOutRecord(ID, 600.0, System.currentTimeMillis() / 1000, 1.0, 50.0, 1500)
        tap(START)
        tap(str(R.string.ready_go))
        waitFor(str(R.string.this_target) + 10)
        // the page keeps SlowJoggingService in the foreground
        val started = shadowOf(app).allStartedServices.single { it.component!!.className == SlowJoggingService::class.java.name }
        // Robolectric only records started services, so one is built from the recorded intent and
        // started, to check that it posts a foreground notification.
        val service = Robolectric.buildService(SlowJoggingService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // the count-down ends with its sound (a synced wait here runs its 1 ms ticks in one go, so the
        // 3-2-1 frames and their clicks in between never reach the screen under Robolectric); then the metronome
        idle(5_000)
        // The offset string matches the transform set in init, which identifies count_down_end
        // among the played sources.
        assertTrue(DataSource.toDataSource("${app.resources.openRawResourceFd(R.raw.count_down_end).startOffset}") in played)
        // More than two buffers means the metronome is writing continuously.
        until { PlayingAudioTrack.writes.size > 2 }
        // time, steps (150 a minute) and km move with the clock
        val start = shown(); idle(30_000); val run = shown()
        // Over 30 s the remaining time drops by 30 ±1 s, and the steps rise by 150 × 0.5 = 75 ±1.
        assertEquals(30.0, (start.first - run.first).toDouble(), 1.0)
        assertEquals(75.0, (run.second - start.second).toDouble(), 1.0)
        // Km is 170 × 0.5 per step, scaled by 0.00001: for example, 75 steps → 0.06375 → "0.06".
        assertEquals("%.2f".format(170 * 0.5 * run.second * 0.00001), run.third)
        // pause holds them; a new frequency is stored and, after continue, sets the pace
        tap(str(R.string.pause)); val paused = shown(); idle(10_000)
        // Ten seconds of looper time change nothing while paused.
        assertEquals(paused, shown())
        tap("180")
        // The store is polled until it holds 180 before the run continues.
        until { setting().let { it.time.time to it.stepFrequency.frequency } == 10 to 180 }
        tap(str(R.string.continuing)); idle(5_000)
        val resumed = shown(); idle(30_000); val faster = shown()
        // At 180 a minute, 30 s add 90 ±1 steps.
        assertEquals(90.0, (faster.second - resumed.second).toDouble(), 1.0)
        // end asks first; a failed post offers retry, which posts the run
        tap(str(R.string.pause)); val last = shown(); tap(str(R.string.end))
        waitFor(str(R.string.is_stop_run))
        // From here the post of this run fails, which brings up the no-internet dialog.
        Backend.failRecords = true
        tap(str(R.string.yes))
        waitFor(str(R.string.un_internet))
        // Only the record seeded above is on the server.
        assertEquals(1, Backend.records.size)
        Backend.failRecords = false
        tap(str(R.string.retry))
        until { Backend.records.size == 2 }
        val record = Backend.records.last()
        // The record's seconds are the elapsed part of the 600 s target.
        assertEquals(600.0 - last.first, record.totalSecond, 1.0)
        assertEquals(last.second, record.step)
        // the end screen: this run and today's total (10 min before it)
        waitFor(str(R.string.you_great_rest))
        // Today's total is the seeded 10 min plus this run of a little over a minute, shown as 11.
        assertTrue(has(str(R.string.today_total_time) + 11 + str(R.string.min)))
        // Waits until the no-internet dialog is gone before leaving.
        until { !has(str(R.string.un_internet)) }
        // leaving the page stops the service
        back()
        // Drains the stopped-service queue until it returns null, looking for the
        // SlowJoggingService stop.
        assertTrue(generateSequence { shadowOf(app).nextStoppedService }.any { it.component!!.className == SlowJoggingService::class.java.name })
    }

    private fun JoggingViewModel.start() {
        // Init starts the count-down, which sets the remaining time, and CountDownFinish moves the
        // status to START; each step waits for its state change.
        sendEvent(JoggingEvent.Init(app)); until { uiState.value.millisUntilFinished > 0 }
        sendEvent(JoggingEvent.CountDownFinish); until { uiState.value.status == JoggingStatus.START }
    }

    /** Drives the app's JoggingViewModel through a run of [seconds] (full time when 600) and ends it as the page does. */
    private fun run(seconds: Long, model: JoggingViewModel = koin(), pause: Boolean = true): JoggingState = model.run {
        start()
        idle(seconds * 1000)
        // A run shorter than 600 s is ended by hand, paused first unless pause is false; at 600 s
        // the timer reaches the end by itself.
        if (seconds < 600) { if (pause) sendEvent(JoggingEvent.OnClickPause); sendEvent(JoggingEvent.JoggingComplete(false)) }
        // Every end status name begins with END: END_LEAST_TIME, END_UN_FULL_TIME or
        // END_FULL_TIME.
        until { uiState.value.status.name.startsWith("END") }
        uiState.value
    }

    @Test fun leastTimeDistanceAndKcal() {
        // 59 s is below the least time, so the run ends without a post.
        assertEquals(JoggingStatus.END_LEAST_TIME, run(59).status)
        assertTrue(Backend.records.isEmpty())
        // From 60 s on, a shorter run ends as not full and is posted with its seconds.
        assertEquals(JoggingStatus.END_UN_FULL_TIME, run(60).status)
        assertEquals(60.0, Backend.records.single().totalSecond, 0.0)
        Backend.records.clear()
        val full = run(600)
        assertEquals(JoggingStatus.END_FULL_TIME to 10, full.status to full.spendTimeMin)
        val record = Backend.records.single()
        // 150 steps a minute for 10 min; a step is half the height (170 cm); kcal = (60 × km / min + 26.331) × 0.001 × min × kg
        assertEquals(600.0 to 1500L, record.totalSecond to record.step)
        // 170 × 0.5 × 1500 × 0.00001 = 1.275 km.
        assertEquals(170 * 0.5 * 1500 * 0.00001, record.distance, 1e-9)
        // (60 × 1.275 / 10 + 26.331) × 0.001 × 10 × 60 = 33.981 × 0.6 = 20.3886 kcal.
        assertEquals((60 * record.distance / 10 + 26.331) * 0.001 * 10 * 60, record.kCal, 1e-9)
    }

    @Test fun endingARunOrLeavingThePageStopsItsTimers() {
        // the finish dialog confirmed while running: time and steps stay, no full-time end is posted later
        val model = koin<JoggingViewModel>()
        // The run is ended without pausing, so any timer left running would still move the state.
        val ended = run(60, model, pause = false)
        // Ten minutes past the 60 s end, nothing has changed and there is no second post, so no
        // full-time end fired.
        idle(600_000)
        assertEquals(ended, model.uiState.value)
        assertEquals(1, Backend.records.size)
        // the page left mid-run: time and steps stop with it
        koin<JoggingViewModel>().apply {
            start(); idle(5_000); sendEvent(JoggingEvent.ViewDestroy); idle(0)
            val left = uiState.value
            idle(60_000)
            assertEquals(left, uiState.value)
        }
    }

    @Test fun paceAudioWritesOneTickPerStepPeriod() = runBlocking {
        val helper = PaceAudioHelper(app)
        // The tick is decoded from the default pace sound into PCM floats, and it must not be
        // silent for the comparisons to mean anything.
        val tick = app.resources.openRawResource(R.raw.default_pace_b).use { SoundLoader.readDataFromMp3(it) }
        assertTrue(tick.any { it != 0f })
        for (frequency in allStepFrequency()) {
            PlayingAudioTrack.writes.clear()
            helper.setStepFrequency(frequency)
            helper.play()
            // Gives the indices of writes with any non-zero sample, which are the ones carrying a
            // tick; silent writes fill the gaps between them.
            val ticks = { PlayingAudioTrack.writes.withIndex().filter { (_, w) -> w.any { it != 0f } }.map { it.index } }
            rule.waitUntil(5_000) { ticks().size >= 2 }
            helper.pause()
            // Floats per step: 48,000 × 60 / frequency, doubled to match the shadow's size/2
            // frames. At 150 that is 19,200 × 2 = 38,400, and at 180 it is 16,000 × 2 = 32,000.
            val period = 48_000 * 60 / frequency.frequency * 2
            val (first, second) = ticks()
            // The first tick write is the tick clipped to one period.
            assertArrayEquals(tick.copyOf(minOf(tick.size, period)), PlayingAudioTrack.writes[first], 0f)
            // The writes from the first tick up to the second add up to exactly one period.
            assertEquals(period, PlayingAudioTrack.writes.subList(first, second).sumOf { it.size })
        }
    }

    private companion object {
        const val ID = "runner-1"
        /**
         * This is the label of Home's start button, matched by tap and waitFor.
         */
        const val START = "開始超慢跑"
    }
}
