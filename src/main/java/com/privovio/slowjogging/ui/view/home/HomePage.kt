/*
 * Renders the home screen and connects its user actions to HomeViewModel through a one-way event
 * and effect loop. HomeScreen callbacks become HomeEvent messages sent to the view model, and some
 * of them are also logged through EventLogger. The view model answers on two streams. uiState is
 * collected as Compose state, so the screen recomposes whenever it changes. uiEffect carries
 * one-off effects that open URLs or call the navigation lambdas supplied by the caller.
 */
package com.privovio.slowjogging.ui.view.home

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.JoggingLogEvent
import com.privovio.slowjogging.ext.openCustomTab
import com.privovio.slowjogging.ui.share.BGHome
import com.privovio.slowjogging.ui.view.home.item.HomeScreen
import com.privovio.slowjogging.ui.view.home.model.HomeEffect
import com.privovio.slowjogging.ui.view.home.model.HomeEvent
import com.privovio.slowjogging.ui.view.home.model.HomeState
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * 首頁畫面
 */
@Composable
fun HomePage(
    viewModel: HomeViewModel = koinViewModel(),
    logger: EventLogger = koinInject(),
    goToJogging: () -> Unit,
    goToSetNotification: () -> Unit,
    goToSetting: () -> Unit,
    goToPage: (String)->Unit
) {
    val homeState: HomeState by viewModel.uiState.collectAsState()

    // handle single event
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // Keyed on Unit, so the collector starts once when the page enters composition and survives
    // recompositions. It is cancelled when the page leaves composition. collectLatest would cancel
    // an unfinished handler if a newer effect arrived, but each branch here is a quick call.
    LaunchedEffect(key1 = Unit) {
        viewModel.uiEffect.collectLatest { effect ->
            when (effect) {
                is HomeEffect.WebView -> {
                    // WebView opens the URL through the Compose platform URI handler, while
                    // WebViewInApp parses it and opens it with openCustomTab.
                    uriHandler.openUri(effect.url)
                }

                is HomeEffect.WebViewInApp -> {
                    context.openCustomTab(Uri.parse(effect.url))
                }

                HomeEffect.GoToSetNotificationPage -> {
                    goToSetNotification()
                }

                HomeEffect.GoToSettingPage -> {
                    goToSetting()
                }

                HomeEffect.GoToSlowJoggingPage -> {
                    goToJogging()
                }
                is HomeEffect.JumpPage -> {
                    // The effect's navPath supplies the nav route string handed to the caller's
                    // goToPage.
                    goToPage(effect.navPath.nav)
                }
            }
        }
    }

    // With enabled set to false this handler never intercepts back presses, so system back behaves
    // as if nothing were registered here.
    BackHandler(enabled = false) {
    }

    // The scaffold's content padding is applied to the Column so the content is not drawn under
    // scaffold slots.
    Scaffold() {
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(BGHome)
        ) {
            // Every callback here only sends an event or logs, and navigation happens later when
            // the matching effect reaches the collector above. onClickTodayRecord only logs. Its
            // event class is fully qualified because its name clashes with the imported model
            // HomeEvent.
            HomeScreen(
                homeState = homeState,
                setShowDailyRecord = { dayIndex ->
                    if (dayIndex == null) {
                        // A null day index means the dialog was dismissed rather than a
                        // workout chosen.
                        viewModel.sendEvent(HomeEvent.DismissDailyWorkOut)
                    } else {
                        // A non-null index selects that day's workout record.
                        viewModel.sendEvent(HomeEvent.ClickDailyWorkOut(dayIndex))
                    }
                },
                goToJogging = {
                    logger.logEvent(JoggingLogEvent.JoggingStart())
                    viewModel.sendEvent(HomeEvent.ClickStartSlowJogging)
                },
                goToSetNotification = {
                    viewModel.sendEvent(HomeEvent.GoToSetDailyNotification)
                },
                goToSetting = {
                    viewModel.sendEvent(HomeEvent.GoToSetting)
                },
                onClickTodayRecord = {
                    logger.logEvent(com.privovio.slowjogging.event.event.HomeEvent.DataTodayClick())
                },
                setShowMenu = { show ->
                    viewModel.sendEvent(HomeEvent.ShowWorkOutTypeMenu(show))
                },
                setNewWorkOutType = { workOutType ->
                    viewModel.sendEvent(HomeEvent.ChangeDisplayStrategy(workOutType))
                },
                clickPreviousWeek = {
                    viewModel.sendEvent(HomeEvent.CheckPreviousWeekWorkOut)
                },
                clickNextWeek = {
                    viewModel.sendEvent(HomeEvent.CheckNextWeekWorkOut)
                }
            )
        }
    }
}
