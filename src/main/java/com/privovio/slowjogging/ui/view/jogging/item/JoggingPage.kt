/*
 * Runs one jogging session screen by wiring three view models (jogging, count-down and rating)
 * together through their one-shot effect flows. Each LaunchedEffect collects one view model's
 * effects and turns them into navigation, a screen capture, store or review actions, or an event
 * sent to another view model, so the count-down end goes back to the jogging view model as
 * CountDownFinish. A DisposableEffect ties a ServiceManager to the host lifecycle while the page
 * is composed and tells the jogging view model when the view is disposed. The three UI states are
 * then drawn in order: the capturable share card, the main jogging screen, the count-down overlay
 * and the rating dialog.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ServiceManager
import com.privovio.slowjogging.ext.ScreenOnKeeper
import com.privovio.slowjogging.ext.openCustomTab
import com.privovio.slowjogging.ext.review
import com.privovio.slowjogging.ext.shareBitmap
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.share.skyLinear
import com.privovio.slowjogging.ui.theme.grassOne
import com.privovio.slowjogging.ui.view.jogging.item.rating.RatingScreen
import com.privovio.slowjogging.ui.view.jogging.model.JoggingEffect
import com.privovio.slowjogging.ui.view.jogging.model.JoggingEvent
import com.privovio.slowjogging.ui.view.jogging.model.JoggingState
import com.privovio.slowjogging.ui.view.jogging.model.JoggingStatus
import com.privovio.slowjogging.ui.view.jogging.model.JoggingViewModel
import com.privovio.slowjogging.ui.view.jogging.model.countDown.CountDownEffect
import com.privovio.slowjogging.ui.view.jogging.model.countDown.CountDownEvent
import com.privovio.slowjogging.ui.view.jogging.model.countDown.CountDownViewModel
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingEffect
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingEvent
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingViewModel
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import dev.shreyaspatil.capturable.Capturable
import dev.shreyaspatil.capturable.controller.CaptureController
import dev.shreyaspatil.capturable.controller.rememberCaptureController
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

@Composable
fun JoggingPage(
    viewModel: JoggingViewModel = koinViewModel(),
    countDownViewModel: CountDownViewModel = koinViewModel(),
    ratingViewModel: RatingViewModel = koinViewModel(),
    onHome: () -> Unit,
) {
    val context = LocalContext.current
    val captureController = rememberCaptureController()

    // Init is sent before collection starts, and this block is keyed on Unit, so it runs once each
    // time the page enters composition. collectLatest cancels the handling of an earlier effect if
    // a newer one arrives while it is still running.
    LaunchedEffect(Unit) {
        viewModel.sendEvent(JoggingEvent.Init(context))
        viewModel.uiEffect.collectLatest {
            when (it) {
                JoggingEffect.GoToHome -> {
                    onHome()
                }
                JoggingEffect.ShareFriend -> {
                    // Capturing makes ShareScreen's onCaptured receive the bitmap of the share
                    // card, which is then passed on for sharing.
                    captureController.capture()
                }
                JoggingEffect.StartCountDownFiveSeconds -> {
                    // The duration works out to 5 * 1000 - 1000 = 4000 ms, one second less than
                    // the effect name suggests.
                    countDownViewModel.sendEvent(CountDownEvent.CountDownStart(5 * 1000L - 1000L))
                }
                JoggingEffect.ShowRatingDialog -> {
                    ratingViewModel.sendEvent(RatingEvent.ShowGiveStarDialog)
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // Only CountDownEnd is acted on, and every other count-down effect is ignored. The end of
        // the count-down is what moves the jogging view model on.
        countDownViewModel.uiEffect.collectLatest {
            when (it) {
                CountDownEffect.CountDownEnd -> {
                    viewModel.sendEvent(JoggingEvent.CountDownFinish)
                }
                else -> {

                }
            }
        }
    }

    LaunchedEffect(Unit){
        ratingViewModel.uiEffect.collectLatest {
            when(it){
                RatingEffect.OpenPlayStoreRating -> {
                    // app_url is treated as a format string. String.format puts the app's package
                    // name into its placeholder before the result is opened in a custom tab.
                    val urlFormat = context.getString(R.string.app_url)
                    val playStoreUrl = String.format(urlFormat, context.packageName)
                    context.openCustomTab(Uri.parse(playStoreUrl))
                }
                RatingEffect.RatingFinishGoToHome -> {
                    onHome()
                }
                RatingEffect.ShowPlayStoreRatingDialog -> {
                    context.review()
                }
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so a single ServiceManager is created per composition entry. Its callbacks
    // depend on being added as an observer of the host lifecycle.
    DisposableEffect(Unit) {
        val serviceManager = ServiceManager(context)

        // 註冊 LifecycleObserver
        lifecycleOwner.lifecycle.addObserver(serviceManager)

        // Teardown stops the service first and then removes the observer, so no later lifecycle
        // callback reaches the stopped manager. The view model is notified last.
        onDispose {
            // 停止服務並移除觀察者
            serviceManager.stopService()
            lifecycleOwner.lifecycle.removeObserver(serviceManager)

            viewModel.sendEvent(JoggingEvent.ViewDestroy)
        }
    }

    BackHandler(enabled = false) {

    }

    ScreenOnKeeper()

    // Each collectAsState recomposes the page whenever its view model emits a new state.
    val state by viewModel.uiState.collectAsState()
    val countDownState by countDownViewModel.uiState.collectAsState()
    val ratingState by ratingViewModel.uiState.collectAsState()


    // Composed with today's total minutes and gender, so the share card always has content ready
    // when a capture is requested.
    ShareScreen(
        captureController = captureController,
        totalTime = state.todayTotalMin,
        gender = state.gender
    )

    JoggingScreen(
        clickStepFrequency = {
            viewModel.sendEvent(JoggingEvent.SetStepFrequency(it))
        },
        state = state,
        onPause = {
            viewModel.sendEvent(JoggingEvent.OnClickPause)
        },
        onCompleted = {
            viewModel.sendEvent(JoggingEvent.OnClickComplete)
        },
        onContinue = {
            viewModel.sendEvent(JoggingEvent.OnClickContinue)
        },
        onFinish = {
            viewModel.sendEvent(JoggingEvent.OnClickFinish)
        },
        share = {
            viewModel.sendEvent(JoggingEvent.OnClickShare)
        }
    )

    CountDownScreen(countDownState)

    RatingScreen(ratingState){
        ratingViewModel.sendEvent(it)
    }
}

/**
 * Wraps ShareJoggingScreen in a Capturable bound to the shared controller. When a capture
 * succeeds, the Compose bitmap is converted to an Android bitmap and shared. When the bitmap is
 * null, the error is not used and nothing is shared.
 */
@Composable
fun ShareScreen(
    captureController: CaptureController,
    totalTime: Int,
    gender: Gender,
) {
    val context = LocalContext.current
    Capturable(
        controller = captureController,
        onCaptured = { bitmap, error ->
            if (bitmap != null)
                context.shareBitmap(bitmap.asAndroidBitmap())
        },
        modifier = Modifier
            .wrapContentSize(),
    ) {
        ShareJoggingScreen(
            totalTime = totalTime,
            gender = gender
        )
    }
}

/**
 * Chooses the content for the current JoggingStatus on top of the animated background, and
 * forwards each button callback unchanged to the caller.
 */
@Composable
private fun JoggingScreen(
    state: JoggingState,
    onPause: () -> Unit,
    onCompleted: () -> Unit,
    onContinue: () -> Unit,
    onFinish: () -> Unit,
    share: () -> Unit,
    clickStepFrequency: (BaseStepFrequency) -> Unit,
) {
    // The background animation plays only in START, so it stays frozen in every other status,
    // including paused and ended.
    val isPlaying = state.status == JoggingStatus.START
    Scaffold {
        Box(
            modifier = Modifier.padding(
                top = it.calculateTopPadding(),
            )
        ) {
            // isEnd is true for all three END statuses, which shifts the background split shown in
            // BackgroundItem.
            BackgroundItem(
                isPlaying,
                isEnd = state.status == JoggingStatus.END_FULL_TIME ||
                        state.status == JoggingStatus.END_UN_FULL_TIME ||
                        state.status == JoggingStatus.END_LEAST_TIME
            )

            // Both full-time and un-full-time endings show EndItem with the share action.
            // END_LEAST_TIME gets a variant with no share callback, and any other status shows the
            // start and pause controls.
            when (state.status) {
                JoggingStatus.END_FULL_TIME -> {
                    EndItem(state, share, onCompleted)
                }

                JoggingStatus.END_UN_FULL_TIME -> {
                    EndItem(state, share, onCompleted)
                }

                JoggingStatus.END_LEAST_TIME -> {
                    EndLeastTimeItem(state, onCompleted)
                }

                else -> {
                    StartAndPauseItem(
                        state,
                        isPlaying,
                        onPause,
                        onContinue,
                        onFinish,
                        clickStepFrequency
                    )
                }
            }
        }

        // Drawn after the Box inside the Scaffold content, so a non-null dialog appears above the
        // jogging content.
        state.dialog?.Screen()
    }
}


/**
 * 跑步頁背景，結束時草地較高
 */
@Composable
private fun BackgroundItem(
    isPlaying: Boolean,
    isEnd: Boolean,
) {
    // height is the share of the screen taken by the animation at the top, and the grass fills the
    // rest at the bottom. When ended, the animation takes 0.45 and the grass 1 - 0.45 = 0.55.
    // Otherwise the split is 0.55 animation and 0.45 grass.
    val height = if (isEnd) {
        0.45f
    } else {
        0.55f
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(skyLinear)
    ) {
        // The grass strip is aligned to the bottom and sized with the complement of height, so
        // together with the animation it always covers the full height.
        Spacer(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxHeight(1 - height)
                .fillMaxWidth()
                .background(grassOne)
        )
        // Crop scaling fills the top area without letterboxing, and it may cut off the edges of
        // the animation.
        LoaderAnimate(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxHeight(height)
            ,
            rawId = R.raw.run_bg_big,
            isLoop = true,
            isPlaying = isPlaying,
            contentScale = ContentScale.Crop
        )
    }
}


/**
 * Renders the START layout with a sample state at step frequency 150, 1441 steps and 3280.0
 * distance.
 */
@Preview
@Composable
private fun JoggingScreenPreview() {
    JoggingScreen(
        state = JoggingState(
            currentBaseStepFrequency = StepFrequency150(),
            currentStepCount = 1441,
            distance = 3280.0,
            status = JoggingStatus.START,
            millisUntilFinished = 0,
            time = Time10(),
            gender = Gender.Boy,
            spendTimeMin = 10
        ),
        onPause = {

        },
        onCompleted = {

        },
        onContinue = {

        },
        onFinish = {

        },
        share = {

        },
        clickStepFrequency = {

        }
    )
}
