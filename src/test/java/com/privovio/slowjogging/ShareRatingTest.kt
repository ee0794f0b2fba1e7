/*
 * Runs a one-minute jog to the end screen through RunFromHome, then checks sharing and the
 * star-rating flow in the UI. A share must send a PNG whose pixels are not blank. More than three
 * stars lead to the Play Store step, and the stub RatingScripts must record each star or review
 * sent. The last two tests check the rating trigger count on RatingDataStore and RatingViewModel's
 * event handling directly. The constructor seeds the run first, then empties the rating store's
 * DataStore through reflection, so that each test sees no finished run.
 */
package com.privovio.slowjogging

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.core.DataStore
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.privovio.slowjogging.RunFromHome.eventually
import com.privovio.slowjogging.RunFromHome.runToEndScreen
import com.privovio.slowjogging.RunFromHome.waitForText
import com.privovio.slowjogging.model.datastore.RatingDataStore
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingEffect
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingEvent
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingScreenState
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingViewModel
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.RatingScripts
import unnamed.RatingTrigger
import java.io.File

/** Jobs 11 and 12 from the end screen: share the result card, rate the app; then the rating rules. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ShareRatingTest {
    /**
     * Resolved from Koin on each access, so it always reads the context that seed started.
     */
    private val ratingStore get() = koin<RatingDataStore>()

    /**
     * seed comes first, because ratingStore needs a running Koin context.
     */
    init {
        RunFromHome.seed()
        // The store outlives a test in this JVM: start every test with no finished run.
        @Suppress("UNCHECKED_CAST")
        val trigger = RatingDataStore::class.java.getDeclaredField("dataStore").apply { isAccessible = true }
            .get(ratingStore) as DataStore<RatingTrigger>
        // Replacing the data with the default instance resets every field of the stored
        // RatingTrigger at once.
        runBlocking { trigger.updateData { RatingTrigger.getDefaultInstance() } }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() { clearStores(); stopKoin(); FirebaseApp.clearInstancesForTest() }

    @Test fun shareOffersTheCapturedResultCard() {
        rule.runToEndScreen()
        rule.onNodeWithText(rule.activity.getString(R.string.share)).performClick()
        // peek leaves the intent queued, so nextStartedActivity below returns that same intent.
        rule.eventually { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "image/png", intent.action to intent.type)
        val uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.privovio.slowjogging.provider", uri.authority)
        assertEquals("shared_image.png", uri.lastPathSegment)
        assertEquals(rule.activity.getString(R.string.share_text), intent.getStringExtra(Intent.EXTRA_TEXT))
        // The file in cacheDir is the image behind the shared content URI.
        val card = File(rule.activity.cacheDir, "shared_image.png").inputStream().use { BitmapFactory.decodeStream(it) }
        // Samples every fourth pixel on both axes, and more than 10 distinct colours means the
        // card was actually drawn.
        val colours = (0 until card.width step 4).flatMap { x -> (0 until card.height step 4).map { y -> card.getPixel(x, y) } }
        assertTrue("a blank card", colours.toSet().size > 10)
    }

    @Test fun moreThanThreeStarsOnTheFirstRunLeadToThePlayStore() {
        rule.runToEndScreen()
        rule.onNodeWithText(rule.activity.getString(R.string.complete)).performClick()
        rule.waitForText(R.string.star_rating)
        // Index 4 is the fifth star, a rating of 5.
        rule.onAllNodesWithContentDescription("star")[4].performClick()
        rule.onNodeWithText(rule.activity.getString(R.string.send)).performClick()
        rule.waitForText(R.string.go_rating)
        // Exactly one star rating reaches the stub, with rate "5" and the seeded user's id.
        assertEquals(listOf(RatingScripts.Star("5", RunFromHome.ID)), RatingScripts.stars)
        rule.onNodeWithText(rule.activity.getString(R.string.go_back_home)).performClick()
        rule.waitForText("開始超慢跑", 60_000)
    }

    @Test fun ratingIsAskedOnTheFirstAndTenthFinishedRunOnly() = runBlocking {
        // Adds one finished run twelve times and reads the flag after each: only counts 1 and 10
        // ask for a rating, none of 2 to 9, 11 or 12.
        val asked = (1..12).filter { ratingStore.addJoggingFinishConfirmTriggerCount(); ratingStore.getIsShowRatingDialog().first() }
        assertEquals(listOf(1, 10), asked)
    }

    @Test fun moreThanThreeStarsGoToThePlayStoreOthersToAReviewForTheReviewScript() = runBlocking {
        val model = koin<RatingViewModel>()
        // handleEvent takes the event and the current state and returns the next state.
        val high = model.handleEvent(RatingEvent.OnRatingStarSend(4), model.uiState.value)!!
        assertEquals(RatingScreenState.PlayStoreRating, high.ratingScreenState)
        assertEquals(RatingEffect.ShowPlayStoreRatingDialog, model.uiEffect.first())
        // From the high state, three stars switch to the review dialog with empty text.
        val low = model.handleEvent(RatingEvent.OnRatingStarSend(3), high)!!
        assertEquals(RatingScreenState.GiveReviewDialog(""), low.ratingScreenState)
        // Sending a review clears the screen state and emits the go-home effect.
        assertEquals(null, model.handleEvent(RatingEvent.OnReviewSend("more tunes"), low)!!.ratingScreenState)
        assertEquals(RatingEffect.RatingFinishGoToHome, model.uiEffect.first())
        // Skipping from the same low state also goes home, and no review is recorded.
        model.handleEvent(RatingEvent.OnReviewSkip, low)
        assertEquals(RatingEffect.RatingFinishGoToHome, model.uiEffect.first())
        // Only the two star sends are recorded, and the review list holds just the sent review.
        assertEquals(listOf("4", "3"), RatingScripts.stars.map { it.rate })
        assertEquals(listOf(RatingScripts.Review("more tunes", RunFromHome.ID)), RatingScripts.reviews)
    }
}
