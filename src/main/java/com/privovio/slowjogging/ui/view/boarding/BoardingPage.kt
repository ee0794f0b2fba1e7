/*
 * Runs the onboarding flow: a navigation host shows an introduction screen, then a boarding screen
 * whose events go straight to the view model. One-shot effects from the view model are collected
 * here and turned into navigation to the home page, toasts or a runtime permission request. The
 * permission result is reported back to the view model as a GoToHomePage event, so onboarding
 * continues whether or not the permissions were granted.
 */
package com.privovio.slowjogging.ui.view.boarding

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.OnBoardingLogEvent
import com.privovio.slowjogging.ext.showToast
import com.privovio.slowjogging.ui.view.boarding.model.BoardingEffect
import com.privovio.slowjogging.ui.view.boarding.model.BoardingEvent
import com.privovio.slowjogging.ui.view.boarding.model.BoardingNav
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The host opens on the introduction screen, addressed by its nav string.
 */
private val startDestination = BoardingNav.Introduction

@Composable
fun BoardingPage(
    viewModel: BoardingViewModel = koinViewModel(),
    logger: EventLogger = koinInject(),
    goToHomePage: () -> Unit,
) {
    // Collecting the state as Compose state makes BoardingScreen recompose whenever the view model
    // publishes new UI state.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // The launcher is registered during composition so the CheckPermission effect can launch it
    // later. Its callback runs whatever the user answers.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions[Manifest.permission.POST_NOTIFICATIONS] == true) {
            logger.logEvent(OnBoardingLogEvent.OnBoardingAllowNotification())
        }
        viewModel.sendEvent(BoardingEvent.GoToHomePage)
    }

    // Keying on Unit starts one collector for the lifetime of this composition, so recompositions
    // do not restart it or duplicate effects.
    LaunchedEffect(Unit) {
        viewModel.uiEffect.collectLatest {
            when (it) {
                BoardingEffect.GoToHomePage -> {
                    goToHomePage()
                }

                is BoardingEffect.ShowToast -> {
                    // The effect carries a string resource id, which is resolved with the current
                    // context before showing the toast.
                    val message = context.getString(it.textId)
                    context.showToast(message)
                }

                BoardingEffect.CheckPermission -> {
                    // Runtime permissions are only requested on Android 10+; notifications additionally on 13+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACTIVITY_RECOGNITION,
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                            )
                        } else {
                            permissionLauncher.launch(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION))
                        }
                    } else {
                        // Below Android 10 there is nothing to request, so this sends the same
                        // event the launcher callback would send.
                        viewModel.sendEvent(BoardingEvent.GoToHomePage)
                    }
                }
            }
        }
    }

    val controller: NavHostController = rememberNavController()
    NavHost(navController = controller, startDestination = startDestination.nav) {
        BoardingNav.allValues().forEach { nav ->
            when (nav) {
                BoardingNav.Introduction -> composable(route = nav.route) {
                    IntroductionScreen(
                        onStartClick = {
                            logger.logEvent(OnBoardingLogEvent.OnBoardingStart())
                            controller.navigate(BoardingNav.Boarding.nav)
                        }
                    )
                }

                // An initialOffsetX of the full width makes the screen slide in from the right
                // edge; at a width of 1080 it starts at x = 1080.
                BoardingNav.Boarding -> composable(
                    route = nav.route,
                    enterTransition = {
                        slideInHorizontally(
                            initialOffsetX = { it }
                        )
                    }
                ) {
                    BoardingScreen(state) { event ->
                        viewModel.sendEvent(event)
                    }
                }
            }
        }
    }
}
