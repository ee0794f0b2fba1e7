/*
 * Shows the tutorial screen: a heading, a pager of tutorial items that advances by itself, page
 * indicator dots and a start button. TutorialPage links the view model and event logger to the
 * stateless TutorialScreen. It collects the view model's state, logs an entry event once, and
 * turns the GoToJogging effect into the goToJogging callback. Tapping start logs a confirm event
 * and sends ClickStart, and the view model's resulting effect drives navigation. TutorialScreen
 * reads only its state and pager state, so the preview can render it with an empty item list.
 */
package com.privovio.slowjogging.ui.view.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.JoggingLogEvent
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.mainBlue
import com.privovio.slowjogging.ui.view.tutorial.model.TutorialEffect
import com.privovio.slowjogging.ui.view.tutorial.model.TutorialEvent
import com.privovio.slowjogging.ui.view.tutorial.model.TutorialState
import com.privovio.slowjogging.ui.view.tutorial.model.TutorialViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun TutorialPage(
    viewModel: TutorialViewModel = koinViewModel(),
    logger: EventLogger = koinInject(),
    goToJogging: () -> Unit
) {
    // collectAsState recomposes this page whenever the view model emits a new TutorialState.
    val state by viewModel.uiState.collectAsState()

    // Keyed on Unit, so the collector starts once when the page enters composition and is
    // cancelled when it leaves. collectLatest cancels an unfinished handler if a newer effect
    // arrives.
    LaunchedEffect(Unit) {
        viewModel.uiEffect.collectLatest { effect ->
            when (effect) {
                TutorialEffect.GoToJogging -> goToJogging.invoke()
            }
        }
    }
    // The Unit key logs the enter event once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        logger.logEvent(JoggingLogEvent.JoggingTutorialEnter())
    }
    // The confirm event is logged before ClickStart is sent, so it is recorded even if the
    // resulting effect navigates away at once.
    TutorialScreen(
        state = state,
        onStart = {
            logger.logEvent(JoggingLogEvent.JoggingStartConfirm())
            viewModel.sendEvent(TutorialEvent.ClickStart)
        }
    )
}

@Composable
private fun TutorialScreen(
    state: TutorialState,
    onStart: () -> Unit
) {

    // The count is given as a lambda the pager reads, so a changed item list changes the page
    // count.
    val pagerState = rememberPagerState(pageCount = { state.tutorialItems.size })

    // Advance to the next page every 3 seconds until the last page is reached
    LaunchedEffect(Unit) {
        // With zero or one item the loop never starts: for one item, 0 < 0 is false. The effect is
        // keyed on Unit, so it does not restart when state changes.
        if (pagerState.currentPage < state.tutorialItems.size - 1) {
            while (true) {
                delay(3000L)
                // The check runs again after each delay because the user may have swiped to the
                // last page meanwhile. With 4 items, pages go 0→1→2→3 three seconds apart.
                if (pagerState.currentPage < state.tutorialItems.size - 1) {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
                // Once the last page is reached the loop ends for good, and auto-advance does not
                // resume if the user swipes back.
                if (pagerState.currentPage >= state.tutorialItems.size - 1) {

                    break
                }
            }
        }

    }

    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .padding(top = innerPadding.calculateTopPadding())
                .fillMaxSize()
                .background(color = Color.White),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BoldText(
                modifier = Modifier.padding(
                    top = 89.dp, bottom = 3.dp
                ),
                id = R.string.notification_point,
                textColor = deepBlue,
                fontSize = 20
            )
            MediumText(
                id = R.string.correct_avoid_hurt,
                textColor = grayOne,
                fontSize = 14
            )
            // weight(1F) gives the pager all height left over by the texts, dots and button.
            HorizontalPager(
                state = pagerState, modifier = Modifier
                    .weight(1F)
                    .padding(top = 50.dp, bottom = 70.dp)
                    .padding(horizontal = 50.dp)
            ) {

                // it is the page index, from 0 up to pageCount minus one.
                state.tutorialItems[it].Screen(Modifier.fillMaxHeight())
            }
            Row(
                Modifier
                    .padding(bottom = 31.dp)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // One dot per page: the current page's dot is solid mainBlue, and the others use
                // 20% alpha.
                repeat(pagerState.pageCount) { iteration ->
                    val color = if (pagerState.currentPage == iteration) mainBlue else mainBlue.copy(
                        alpha = 0.2f
                    )
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(8.dp)
                    )
                }
            }
            // The button keeps its layout space but is invisible and disabled until the pager
            // cannot scroll forward, which is on the last page.
            SlowJoggingGradientButton(
                modifier = Modifier
                    .padding(bottom = 39.dp)
                    .fillMaxWidth(0.8f)
                    .alpha(alpha = if (!pagerState.canScrollForward) 1.0f else 0.0f),
                onClick = onStart,
                text = getString(R.string.start),
                enabled = !pagerState.canScrollForward
            )
        }
    }

}

@Preview
@Composable
private fun TutorialScreenPreview() {
    // An empty item list gives the pager no pages and the indicator no dots.
    TutorialScreen(
        state = TutorialState(emptyList()),
        onStart = {}
    )
}
