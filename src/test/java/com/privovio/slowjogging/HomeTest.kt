/*
 * Checks Home against the stub backend. startHome puts Ann and her runs on the server, empties the
 * stores, points Compose's Koin locals at the current Koin, writes Ann's id (and, if asked, the
 * alarm flag) and launches MainActivity. It then waits for the greeting, which carries the name
 * held by the server. The UI tests read the screen through semantics, the avatar's colour through
 * a bitmap of the window, and the chart's state by reflection into the navigation back stack. The
 * other tests call CalendarUtil, the chart display strategies and WorkOutRecordRepository
 * directly, and init and tearDown reset the server, stores, Koin and Firebase around each test.
 */
package com.privovio.slowjogging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.repository.workOutRecord.WorkOutRecordRepository
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.DistanceDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.KcalDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.StepDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.TimeDisplayStrategy
import com.privovio.slowjogging.ui.view.home.HomeViewModel
import com.privovio.slowjogging.ui.view.home.model.chart.WeekWorkOutChatState
import com.privovio.slowjogging.util.CalendarUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.Backend
import stubserver.StubServer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.TimeZone

/** The Home user: on the server, and their frontEndId in the app (a boy, so not the default girl avatar). */
internal val ann = Backend.User(946684800, 1, "h1", Gender.Boy.backendIndex, 170.0, "Ann", 60.0)

/** A run of Ann's at noon, [daysAgo] days before today, as the app posts it (timeStamp in seconds). */
internal fun workOut(daysAgo: Int, seconds: Double, km: Double, kcal: Double, steps: Long) = Backend.WorkOutRecord(
    ann.frontEndId, seconds, millis(LocalDate.now().minusDays(daysAgo.toLong()).atTime(12, 0).atZone(ZoneId.systemDefault())) / 1000, km, kcal, steps
)

/** Starts the app as Ann, who has [runs] on the server, and waits for Home. */
internal fun ComposeTestRule.startHome(hasSetAlarm: Boolean, vararg runs: Backend.WorkOutRecord): ActivityScenario<MainActivity> {
    // Ann goes onto the stub server before anything launches; the runs are appended, so they join
    // whatever the same test already put in Backend.records.
    Backend.users[ann.frontEndId] = ann
    Backend.records += runs
    // clearStores blanks the frontEndId, so it has to run before Ann's id is written below, not
    // after.
    clearStores()
    // Must come before the launch, or koinViewModel() in Home would resolve from the Koin that an
    // earlier test's tearDown stopped.
    forgetEarlierKoin()
    runBlocking {
        koin<UserUseCase>().updateFrontEndId(ann.frontEndId)
        // Leaving the flag unset makes Home show the notification-time prompt, which
        // homeShowsTheUserTodayAndTheWeek checks.
        if (hasSetAlarm) koin<AlarmUseCase>().setHasSetDailyNotification()
    }
    // The greeting holds the name from the server's user, so seeing it means the user fetch has
    // answered; 30 s leaves room for the launch checks before Home.
    return ActivityScenario.launch(MainActivity::class.java).also { waitForText(str(R.string.hi_my_name, ann.name), 30_000) }
}

/** Jobs 3 and 4: Home's greeting, avatar, today's figures and week chart, from the server's records. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {
    /**
     * Runs for every test instance, before the rule and the test body, so each test starts with an
     * emptied stub server.
     */
    init { StubServer.start(); StubServer.reset() }

    @get:Rule val rule = createEmptyComposeRule()

    /**
     * DataStore survives across tests in one JVM, so the stores are emptied here as well as in
     * startHome; Koin is stopped so the next test can start its own.
     */
    @After fun tearDown() { clearStores(); stopKoin(); FirebaseApp.clearInstancesForTest() }

    private val zone = ZoneId.systemDefault()
    /**
     * previousOrSame keeps today when today is a Monday, so this is always the start of the
     * current week.
     */
    private val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    /**
     * Calendar numbers the days from Sunday 1 to Saturday 7, and adding 5 mod 7 gives a
     * Monday-first index: Monday 2 → 0, Saturday 7 → 5, Sunday 1 → 6.
     */
    private val todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7

    /** The bars: clickable, with no text or description of their own. */
    private val dayBar = SemanticsMatcher("day bar") {
        // This leaves out labelled buttons and the arrows, which carry text or a description;
        // onAllNodes(dayBar) then relies on the bars coming in Monday-to-Sunday order.
        SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config &&
            SemanticsProperties.ContentDescription !in it.config
    }

    /** What the activity's window shows (dialogs are windows of their own). */
    private fun ActivityScenario<MainActivity>.windowBitmap(): Bitmap {
        var bitmap: Bitmap? = null
        onActivity { activity ->
            val window = activity.window.decorView
            // The decor view is drawn into a bitmap of its own size; a dialog is a separate
            // window, so it would not show up in it.
            bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        }
        // onActivity has run the block by the time it returns, so bitmap is set here.
        return bitmap!!
    }

    /** The week chart's state, read from Home's view model in the navigation back stack. */
    private fun ActivityScenario<MainActivity>.chart(): WeekWorkOutChatState {
        var chart: WeekWorkOutChatState? = null
        // The activity's store holds the NavControllerViewModel, whose private viewModelStores map
        // keeps one store per back stack entry; single() fails the test unless exactly one
        // HomeViewModel exists across them.
        onActivity { activity ->
            val stores = activity.viewModelStore.let { s -> s.keys().map { s[it]!! } }
                .single { it.javaClass.simpleName == "NavControllerViewModel" }
                .let { nav -> nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *> }
            chart = stores.values.flatMap { s -> (s as ViewModelStore).keys().map { s[it] } }
                .filterIsInstance<HomeViewModel>().single().uiState.value.weekWorkOutChatState
        }
        // This is a snapshot taken at the moment of reading, so chart() has to be called again
        // after each UI change.
        return chart!!
    }

    @Test fun homeShowsTheUserTodayAndTheWeek() {
        val home = rule.startHome(hasSetAlarm = false, workOut(0, 600.0, 1.5, 80.0, 2000))
        // today's minutes and the week's total
        rule.onAllNodesWithText("10 ${str(R.string.min)}").assertCountEquals(2)
        // These are the steps, km and kcal of today's only run.
        listOf("2000", "1.5", "80").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        val avatar = rule.onNodeWithContentDescription("avatar").fetchSemanticsNode().boundsInWindow
        val pixels = IntArray(avatar.width.toInt() * avatar.height.toInt())
        // Only the avatar's rectangle is copied: stride and width are the avatar's width, and the
        // offsets are its top-left corner in the window.
        home.windowBitmap().getPixels(pixels, 0, avatar.width.toInt(), avatar.left.toInt(), avatar.top.toInt(), avatar.width.toInt(), avatar.height.toInt())
        // Summing blue minus red over every pixel is positive only when the crop is bluer than red
        // overall.
        assertTrue("the boy's avatar is blue", pixels.sumOf { Color.blue(it) - Color.red(it) } > 0)
        rule.onNodeWithText(str(R.string.set_notification_time_title)).assertIsDisplayed()
    }

    @Test fun weekChartSwitchesMetricAndWeek() {
        // There is one run today and one exactly a week earlier, so this week and last week each
        // have a single record, of 10 min and 20 min.
        val home = rule.startHome(hasSetAlarm = true, workOut(0, 600.0, 1.5, 80.0, 2000), workOut(7, 1200.0, 3.0, 150.0, 4000))
        listOf(
            Triple(R.string.step_count, "2000 ${str(R.string.step)}", "2000"),
            Triple(R.string.distance_title, "1.5 ${str(R.string.distance_unit)}", "1.5"),
            Triple(R.string.consume_kcal_title, "80 ${str(R.string.consume_kcal_unit)}", "80"),
            Triple(R.string.time_title, "10 ${str(R.string.min)}", "10")
        ).forEach { (metric, total, todayBar) ->
            if (rule.onAllNodes(isPopup()).fetchSemanticsNodes().isEmpty()) rule.onNodeWithContentDescription("drop_menu_arrow").performClick()
            // The match is limited to the popup so that a node with the same text elsewhere on
            // Home isn't clicked instead.
            rule.onNode(hasText(str(metric)) and hasAnyAncestor(isPopup())).performClick()
            // A total's text can appear more than once ("10 min" also shows as today's minutes),
            // so the first one is taken.
            rule.onAllNodesWithText(total)[0].assertIsDisplayed()
            // todayIndex picks today's bar from the Monday-first list, and its displayData is the
            // same number without the unit.
            assertEquals(todayBar, home.chart().weekWorkOut!!.minRecords[todayIndex].displayData)
        }
        val thisWeek = CalendarUtil.getCurrentWeekTimeMillis()
        val lastWeek = CalendarUtil.getPreviousWeekTimeMillis(thisWeek.first)
        // Both week arrows share this description: the first in the tree steps back and the second
        // steps forward.
        val (previous, next) = rule.onAllNodesWithContentDescription("ic_week_previous_arrow").let { it[0] to it[1] }
        previous.performClick()
        // The label may change only after the server answers, hence waitForText rather than an
        // immediate check.
        rule.waitForText(CalendarUtil.formatTimeInMillisToWeek(lastWeek.first, lastWeek.second))
        // This is last week's total, where the 1200 s run shows as 20 min.
        rule.onNodeWithText("20 ${str(R.string.min)}").assertIsDisplayed()
        next.performClick()
        rule.waitForText(CalendarUtil.formatTimeInMillisToWeek(thisWeek.first, thisWeek.second))
        // ▶ in the current week does nothing: the day tap, handled after it, still finds this week
        next.performClick()
        // Tapping today's bar selects that day in the chart.
        rule.onAllNodes(dayBar)[todayIndex].performClick()
        // The week-total label disappears once a day is selected, which shows the tap was handled.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(str(R.string.total_week_work_out)).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(CalendarUtil.formatTimeInMillisToWeek(thisWeek.first, thisWeek.second)).assertIsDisplayed()
        val chart = home.chart()
        // The tap sets clickedDailyIndex. Its bar must be today's, showing 10 and today's date,
        // and the chart must still start at this Monday's midnight.
        val day = chart.weekWorkOut!!.minRecords[chart.clickedDailyIndex!!]
        assertEquals(listOf(millis(monday.atStartOfDay(zone)), "10", CalendarUtil.formatTimeInMillisToDate(System.currentTimeMillis())),
            listOf(chart.startTime, day.displayData, CalendarUtil.formatTimeInMillisToDate(day.timeInMillis)))
    }

    @Test fun withoutThisWeeksRecordsTheChartStillCoversThisWeek() {
        Backend.failStatistic = true
        // The flag is put back in finally, so a failed launch doesn't leave the server failing
        // statistic requests for later tests.
        val home = try { rule.startHome(hasSetAlarm = true) } finally { Backend.failStatistic = false }
        // Even without a statistic from the server, the chart's bounds equal those of the current
        // week.
        assertEquals(CalendarUtil.getCurrentWeekTimeMillis(), home.chart().let { it.startTime to it.endTime })
    }

    @Test fun chartAxisReachesTheLargestDayOfEveryMetric() {
        // For each strategy this gives its top axis label and its maxYAxis, in the order Distance,
        // Kcal, Step, Time.
        fun axes(vararg days: UseCaseRecord) =
            listOf(DistanceDisplayStrategy(days.toList()), KcalDisplayStrategy(days.toList()), StepDisplayStrategy(days.toList()), TimeDisplayStrategy(days.toList()))
                .map { strategy -> strategy.getWeekWorkOutRecord().let { it.yAxisList.last() to it.maxYAxis } }
        val usual = UseCaseRecord(5000, 0, 5.0, 500.0, 3000.0)
        assertEquals(listOf(6 to 6, 600 to 600, 6000 to 6000, 60 to 60), axes(usual))
        // The top label and maxYAxis agree in every case, and a second, larger day raises all four
        // axes from 6/600/6000/60 to 9/900/9000/90.
        assertEquals(listOf(9 to 9, 900 to 900, 9000 to 9000, 90 to 90), axes(usual, UseCaseRecord(7000, 0, 7.0, 700.0, 3660.0)))
    }

    @Test fun weekBoundsRunMondayToSundayAndStepWholeWeeks() {
        val (start, end) = CalendarUtil.getCurrentWeekTimeMillis()
        // The week runs from Monday 00:00 to 1 ms before the next Monday 00:00, in the system
        // zone.
        assertEquals(millis(monday.atStartOfDay(zone)) to millis(monday.plusWeeks(1).atStartOfDay(zone)) - 1, start to end)
        // The previous week ends 1 ms before this week starts.
        assertEquals(millis(monday.minusWeeks(1).atStartOfDay(zone)) to start - 1, CalendarUtil.getPreviousWeekTimeMillis(start))
        // the next-week guard compares week starts: next(previous(this week)) must be this week's start exactly
        assertEquals(start to end, CalendarUtil.getNextWeekTimeMillis(CalendarUtil.getPreviousWeekTimeMillis(start).first))
        // a week with a daylight-saving change still runs midnight to midnight
        val default = TimeZone.getDefault()
        // Berlin moves its clocks forward in the week after `before`, so that week is one hour
        // shorter than seven 24-hour days. ZonedDateTime.plusWeeks keeps local midnight, so the
        // expected bounds follow the clock change.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val before = ZonedDateTime.of(2025, 3, 24, 0, 0, 0, 0, ZoneId.of("Europe/Berlin"))
            assertEquals(millis(before.plusWeeks(1)) to millis(before.plusWeeks(2)) - 1, CalendarUtil.getNextWeekTimeMillis(millis(before)))
            assertEquals(millis(before) to millis(before.plusWeeks(1)) - 1, CalendarUtil.getPreviousWeekTimeMillis(millis(before.plusWeeks(1))))
        } finally {
            // The zone is restored even when an assertion fails, because other tests in the JVM
            // read the default zone.
            TimeZone.setDefault(default)
        }
    }

    @Test fun statisticMapsTheServerSecondsToMilliseconds() {
        // The record goes straight onto the server, and the repository is called through Koin
        // without launching the app.
        Backend.records += workOut(0, 600.0, 1.5, 80.0, 2000)
        val (start, end) = CalendarUtil.getCurrentWeekTimeMillis()
        val statistic = runBlocking { koin<WorkOutRecordRepository>().getWorkOutRecord(ann.frontEndId, start, end) }.getOrThrow()
        // There are seven entries, one per day from Monday, each dated at that day's local
        // midnight in milliseconds, although the server's timestamps are in seconds.
        assertEquals((0L..6).map { millis(monday.plusDays(it).atStartOfDay(zone)) }, statistic.records.map { it.workOutDate })
        // Today's entry, at todayIndex, carries the run's 600 s and 2000 steps.
        assertEquals(listOf(600.0, 2000.0), statistic.records[todayIndex].let { listOf(it.secondTime, it.step.toDouble()) })
        assertEquals(600.0, statistic.today.time, 0.0)
    }
}
