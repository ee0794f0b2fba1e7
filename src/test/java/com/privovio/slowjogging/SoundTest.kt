/*
 * Holds two things. RunFromHome seeds a known user and drives MainActivity from Home into a
 * running jog or on to the end screen. SoundTest changes the volume and sound type on the jogging
 * page and checks both the stored value and the live metronome. The view model is reached by
 * reflection: the NavControllerViewModel is read from the activity's ViewModelStore, then its
 * stores for each back-stack entry are searched. Main-looper time moves only through advance, and
 * eventually pairs waitForIdle with a condition so Compose and the looper settle between checks.
 */
package com.privovio.slowjogging

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelStore
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.privovio.slowjogging.helper.PaceAudioHelper
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.setting.SettingUseCase
import com.privovio.slowjogging.model.useCase.sound.SoundUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.ui.view.jogging.model.JoggingStatus
import com.privovio.slowjogging.ui.view.jogging.model.JoggingViewModel
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import com.privovio.slowjogging.ui.view.jogging.model.audio.SoundLoader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.Backend
import stubserver.StubServer
import java.time.Duration

/** Reaches a run the way a user does, for the sound, share and rating tests. */
internal object RunFromHome {
    /**
     * The seeded user's id, used as the backend key, the front-end id and the id expected in
     * rating scripts.
     */
    const val ID = "runner-1"

    /** A known user with the tutorial seen and the reminder set, so launch goes Home; default sound. */
    fun seed() {
        // seed must run in a test's constructor, before the compose rule launches MainActivity.
        StubServer.start(); StubServer.reset(); clearStores(); forgetEarlierKoin()
        // Gives every data source a default MediaInfo, so ShadowMediaPlayer accepts whatever
        // source the app sets.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        Backend.users[ID] = Backend.User(946684800, 1, ID, 0, 170.0, "Ann", 60.0)
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<UserUseCase>().updateFrontEndId(ID)
            koin.get<SettingUseCase>().setHasShowJoggingTutorial()
            koin.get<AlarmUseCase>().setHasSetDailyNotification()
            koin.get<SoundUseCase>().setAudioType(AudioType.Normal)
            koin.get<SoundUseCase>().setVolume(1f)
        }
    }

    /**
     * Moves the paused main looper forward in virtual time, running whatever falls due.
     */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun AndroidComposeTestRule<*, MainActivity>.waitForText(id: Int) = waitForText(activity.getString(id), 60_000)

    /** Home start → ready go → past the count-down: the metronome is playing. */
    fun AndroidComposeTestRule<*, MainActivity>.startRun() {
        waitForText("開始超慢跑", 60_000)
        onNodeWithText("開始超慢跑").performClick()
        onNodeWithText(activity.getString(R.string.ready_go)).performClick()
        // Each check moves the looper 500 ms on, until the count-down ends and status is START.
        eventually { advance(500); joggingViewModel()?.uiState?.value?.status == JoggingStatus.START }
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses.
     */
    fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private fun ViewModelStore.models() = keys().map { get(it)!! }

    /** The jogging page's view model, held in the activity's navigation store. */
    fun AndroidComposeTestRule<*, MainActivity>.joggingViewModel(): JoggingViewModel? {
        // Exactly one NavControllerViewModel must be in the activity's store.
        val nav = activity.viewModelStore.models().single { it.javaClass.simpleName == "NavControllerViewModel" }
        // A private map from back-stack entry id to that entry's ViewModelStore.
        @Suppress("UNCHECKED_CAST") val stores = nav.field("viewModelStores") as Map<String, ViewModelStore>
        // Null when the jogging page is not on the back stack, or is there more than once.
        return stores.values.flatMap { it.models() }.filterIsInstance<JoggingViewModel>().singleOrNull()
    }

    /** Idles the app between looks, as a node lookup would. */
    fun AndroidComposeTestRule<*, MainActivity>.eventually(condition: () -> Boolean) =
        waitUntil(20_000) { waitForIdle(); condition() }

    /** A run of a minute, paused, ended and confirmed: the end screen. */
    fun AndroidComposeTestRule<*, MainActivity>.runToEndScreen() {
        startRun()
        // 61 s puts the run past the one-minute mark before it is paused.
        advance(61_000)
        onNodeWithText(activity.getString(R.string.pause)).performClick()
        onNodeWithText(activity.getString(R.string.end)).performClick()
        // Confirms the end dialog, which leads to the end screen with its share button.
        onNodeWithText(activity.getString(R.string.yes)).performClick()
        waitForText(R.string.share)
    }
}

/** Job 10: the sound type and volume chosen on the jogging page are stored and reach the playing metronome. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class SoundTest {
    init { RunFromHome.seed() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() { clearStores(); stopKoin(); FirebaseApp.clearInstancesForTest() }

    @Test fun soundTypeAndVolumeAreStoredAndReachTheRunningMetronome() = with(RunFromHome) {
        rule.startRun()
        val sound = koin<SoundUseCase>()
        // The live metronome is read from the view model's private paceAudioHelper field.
        val metronome = rule.joggingViewModel()!!.field("paceAudioHelper") as PaceAudioHelper

        rule.onNodeWithText(rule.activity.getString(R.string.volume)).performClick()
        // The volume slider is the only node with SetProgress, and it is set to 0.3.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.3f) }
        // The metronome's volume changes asynchronously, so the test polls until it reads 0.3.
        rule.eventually { metronome.field("volume") == 0.3f }
        assertEquals(0.3f, runBlocking { sound.getVolume().first() })
        // the slider stays open while it moves; back closes it
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).assertExists()
        Espresso.pressBack()
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).assertDoesNotExist()

        rule.onNodeWithText(rule.activity.getString(R.string.default_audio_type)).performClick()
        rule.onNodeWithText(rule.activity.getString(R.string.drum_audio_type)).performClick()
        // The drum sample is decoded from the raw resource with the same loader, so the arrays
        // must match exactly, with a delta of 0.
        val drumA = decode(AudioType.Drum.paceA)
        rule.eventually { (metronome.field("paceASound") as FloatArray).contentEquals(drumA) }
        assertArrayEquals(decode(AudioType.Drum.paceB), metronome.field("paceBSound") as FloatArray, 0f)
        assertEquals(AudioType.Drum, runBlocking { sound.getAudioType().first() })
    }

    /**
     * Decodes a raw mp3 resource to samples through SoundLoader, closing the stream afterwards.
     */
    private fun decode(raw: Int) = rule.activity.resources.openRawResource(raw).use { SoundLoader.readDataFromMp3(it) }
}
