/*
 * Builds the app's navigation graph. A single NavHost starts at the Launch route and registers one
 * composable destination for each entry from NavPath.allValues(), picking the screen by matching
 * that entry in a when. Each page gets callbacks that drive the shared nav controller, so the
 * pages themselves never navigate directly. The notification payload passed into MainNav is kept
 * in remembered state, handed to the first HomeViewModel that is created, and then cleared. Launch
 * and Boarding remove themselves from the back stack when they move on to Home.
 */
package com.privovio.slowjogging.ui.view.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.privovio.slowjogging.notification.Payload
import com.privovio.slowjogging.ui.view.NavPath
import com.privovio.slowjogging.ui.view.boarding.BoardingPage
import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom
import com.privovio.slowjogging.ui.view.boarding.item.time.model.toSetAlarmFrom
import com.privovio.slowjogging.ui.view.home.HomePage
import com.privovio.slowjogging.ui.view.home.HomeViewModel
import com.privovio.slowjogging.ui.view.jogging.item.JoggingPage
import com.privovio.slowjogging.ui.view.launch.LaunchPage
import com.privovio.slowjogging.ui.view.myInfo.MyInfoPage
import com.privovio.slowjogging.ui.view.setDailyNotification.SetAlarmPage
import com.privovio.slowjogging.ui.view.setJogging.item.SetJoggingPage
import com.privovio.slowjogging.ui.view.tutorial.TutorialPage
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Every time MainNav builds the graph it starts here, and LaunchPage then chooses between Home and
 * Boarding.
 */
private val startDestination = NavPath.Launch

@Composable
fun MainNav(
    payload: Payload
) {

    val controller = rememberNavController()
    // Holding the payload in remembered state means that setting it to null survives
    // recomposition. Without remember, each recomposition would bring back the original payload,
    // and a newly created Home would receive the notification again.
    val entryNotificationPayload = remember { mutableStateOf<Payload?>(payload) }
    NavHost(navController = controller, startDestination = startDestination.route) {
        NavPath.allValues().forEach { destination ->
            when (destination) {
                NavPath.Launch -> {
                    composable(destination.route) {
                        LaunchPage(
                            onHome = {
                                controller.navigate(NavPath.Home().nav) {
                                    // Popping up to Launch with inclusive = true drops the launch
                                    // screen from the back stack, so pressing Back on Home does
                                    // not return to it.
                                    popUpTo(NavPath.Launch.route) {
                                        inclusive = true
                                    }
                                }
                            },
                            onBoarding = {
                                controller.navigate(NavPath.Boarding.nav) {
                                    popUpTo(NavPath.Launch.route) {
                                        inclusive = true
                                    }
                                }
                            }
                        )
                    }
                }

                is NavPath.Home -> {
                    // Home is matched with is rather than by value, so NavPath.Home is a type with
                    // instances. NavPath.Home() builds its route and nav target wherever it is
                    // needed.
                    composable(destination.route) {
                        // 進入首頁後，要清空payload推播資料，該行為只用於開啟APP一次獲取推播資訊
                        val viewModel: HomeViewModel =
                            koinViewModel<HomeViewModel> {
                                // parametersOf captures the current payload before also clears it.
                                // The factory runs only when Koin creates a new HomeViewModel, so
                                // the payload reaches the first one, and any later instance
                                // receives null.
                                parametersOf(entryNotificationPayload.value).also {
                                    entryNotificationPayload.value = null
                                }
                            }
                        HomePage(
                            viewModel = viewModel,
                            goToJogging = {
                                controller.navigate(NavPath.SetJogging.nav)
                            },
                            goToSetNotification = {
                                controller.navigate(NavPath.SetAlarm(setAlarmFrom = SetAlarmFrom.PopUp).nav)
                            },
                            goToSetting = {
                                controller.navigate(NavPath.MyInfo.nav)
                            },
                            goToPage = {
                                controller.navigate(it)
                            }
                        )
                    }
                }

                NavPath.Tutorial -> {
                    // The tutorial only leads forward to the jogging screen.
                    composable(destination.route) {
                        TutorialPage(
                            goToJogging = {
                                controller.navigate(NavPath.Jogging.nav)
                            }
                        )
                    }
                }

                NavPath.Jogging -> {
                    composable(destination.route) {
                        // onHome navigates to a new Home entry instead of popping back, so the
                        // entries below it stay on the back stack.
                        JoggingPage(
                            onHome = {
                                controller.navigate(NavPath.Home().nav)
                            }
                        )
                    }
                }

                NavPath.SetJogging -> {
                    composable(destination.route) {
                        // onHome pops back to the existing Home entry. With inclusive = false,
                        // Home itself stays on the stack, and saveState = false discards the state
                        // of the screens popped above it, so no new Home is created.
                        SetJoggingPage(
                            onJogging = {
                                controller.navigate(NavPath.Jogging.nav)
                            },
                            onTutorial = {
                                controller.navigate(NavPath.Tutorial.nav)
                            },
                            onHome = {
                                controller.popBackStack(route = NavPath.Home().route, inclusive = false, saveState = false)
                            }
                        )
                    }
                }

                NavPath.Boarding -> {
                    composable(destination.route) {
                        BoardingPage(
                            goToHomePage = {
                                controller.navigate(NavPath.Home().nav){
                                    // As with Launch, Boarding is removed when Home opens, so Back
                                    // from Home does not reopen onboarding.
                                    popUpTo(NavPath.Boarding.route){
                                        inclusive = true
                                    }
                                }
                            }
                        )
                    }
                }

                NavPath.MyInfo -> {
                    composable(destination.route) {
                        // onSetAlarm tags the navigation with SetAlarmFrom.Setting, and HomePage's
                        // pop-up path uses SetAlarmFrom.PopUp. This lets SetAlarmPage tell its
                        // callers apart from one shared route.
                        MyInfoPage(
                            onBoarding = {
                                controller.navigate(NavPath.Boarding.nav)
                            },
                            onBack = {
                                controller.popBackStack()
                            },
                            onSetAlarm = {
                                controller.navigate(
                                    NavPath.SetAlarm(
                                        setAlarmFrom = SetAlarmFrom.Setting
                                    ).nav
                                )
                            }
                        )
                    }
                }

                is NavPath.SetAlarm -> {
                    // try to parse argument into [SetAlarmFrom]
                    composable(
                        route = destination.route,
                        arguments = listOf(
                            navArgument(name = NavPath.SET_ALARM_FROM) {
                                // When a route omits the argument it arrives as 0, and the integer
                                // is then converted by toSetAlarmFrom.
                                defaultValue = 0
                                type = NavType.IntType
                            }
                        )
                    ) {
                        // If the entry has no arguments bundle, or toSetAlarmFrom returns null for
                        // the integer, the page falls back to SetAlarmFrom.Boarding.
                        val from = it.arguments?.getInt(NavPath.SET_ALARM_FROM)
                            ?.toSetAlarmFrom() ?: SetAlarmFrom.Boarding

                        // pass parsed argument to page
                        SetAlarmPage(
                            setAlarmFrom = from,
                            goBackPreviousPage = {
                                controller.popBackStack()
                            }
                        )
                    }
                }
            }

        }
    }
}
