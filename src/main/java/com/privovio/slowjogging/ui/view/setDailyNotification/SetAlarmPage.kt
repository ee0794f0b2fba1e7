/*
 * Shows a page for picking a daily reminder time, driven by AlarmViewModel through two channels:
 * uiState, which is redrawn as it changes, and uiEffect, a stream of one-shot effects. Each effect
 * becomes an action here: going back, checking the notification permission, opening this app's
 * system settings page, or logging and showing a toast. User actions flow back into the view model
 * as AlarmEvent values through sendEvent. The picker itself is BoardTimeItem, and a permission
 * dialog is drawn over the page while the state asks for it, with its logs chosen by setAlarmFrom.
 */
package com.privovio.slowjogging.ui.view.setDailyNotification

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.privovio.slowjogging.R
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.TimeLogEvent
import com.privovio.slowjogging.ext.showToast
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.theme.gray07
import com.privovio.slowjogging.ui.view.boarding.item.time.BoardTimeItem
import com.privovio.slowjogging.ui.view.boarding.item.time.TimeViewModel
import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * setAlarmFrom picks the layout and the log variants. Setting gets a top bar with a back button,
 * PopUp gets a skip link under the picker, and the logs use Setting or PopUp variants, with any
 * other value logged as PopUp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SetAlarmPage(
    setAlarmFrom: SetAlarmFrom,
    viewModel: AlarmViewModel = koinViewModel(),
    goBackPreviousPage: () -> Unit,
    eventLogger: EventLogger = koinInject()
) {
    // Reading state through the delegate means this page recomposes whenever uiState emits, which
    // is how showPermissionDialog at the bottom is kept in sync.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, the collector starts once when the page enters composition and is not
    // restarted on recomposition, so each effect is handled by a single collector.
    LaunchedEffect(key1 = Unit) {
        viewModel.uiEffect.collectLatest { effect ->
            when (effect) {
                AlarmEffect.BackToPreviousPage -> {
                    goBackPreviousPage.invoke()
                }

                AlarmEffect.CheckNotificationPermission -> {
                    // Below Android 13 notifications need no runtime permission.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.POST_NOTIFICATIONS,
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // Permission is either not needed or already granted, so the page reports
                        // a successful exit to the view model instead of navigating itself.
                        viewModel.sendEvent(AlarmEvent.GoBackPreviousPage(true))
                    } else {
                        // The dialog does not open here directly. The view model is expected to
                        // flip showPermissionDialog, which the block at the end of this function
                        // renders.
                        viewModel.sendEvent(AlarmEvent.ShowPermissionDialog)
                    }
                }

                AlarmEffect.OpenSystemSetting -> {
                    // The dialog is dismissed before leaving for settings, so it is not still open
                    // when the user returns to the app.
                    viewModel.sendEvent(AlarmEvent.PermissionDialogDismiss)
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                        // The scheme "package" with this app's package name makes
                        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page,
                        // where notifications can be enabled.
                        val uri = Uri.fromParts(
                            "package",
                            context.packageName,
                            null,
                        )
                        it.data = uri
                        context.startActivity(it)
                    }
                }
                is AlarmEffect.Toast -> {
                    // The confirmation log is taken before the toast, and its variant follows the
                    // entry point: Setting logs Set, and every other value logs PopUp.
                    when (setAlarmFrom) {
                        SetAlarmFrom.Setting -> eventLogger.logEvent(TimeLogEvent.TimePopUpConfirm.Set)
                        else -> eventLogger.logEvent(TimeLogEvent.TimePopUpConfirm.PopUp)
                    }
                    // effect.textId is a string resource id, resolved against the current context
                    // so the toast uses the active locale.
                    context.showToast(
                        context.getString(effect.textId)
                    )
                }
            }
        }
    }
    Scaffold(
        topBar = {
            if (setAlarmFrom == SetAlarmFrom.Setting)
                CenterAlignedTopAppBar(
                    title = { },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent,
                    ),
                    navigationIcon = {
                        Image(
                            painter = painterResource(id = R.drawable.back_circle_blue),
                            contentDescription = "back_circle",
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // Leaving with the back button is reported with isSuccess =
                                    // false, the same as the skip link in the PopUp layout.
                                    viewModel.sendEvent(
                                        AlarmEvent.GoBackPreviousPage(isSuccess = false)
                                    )
                                },
                        )
                    },
                    )

        },
        containerColor = Color.White,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(top = 15.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The TimeViewModel is always created with SetAlarmFrom.Setting, whatever this page's
            // own setAlarmFrom is.
            val timeViewModel = getViewModel<TimeViewModel>(key = "", parameters = { parametersOf(SetAlarmFrom.Setting) })
            // Only the picker's confirm action is wired. The chosen hour and minute go to the view
            // model as SetTimeComplete, which starts the flow toward the permission check.
            BoardTimeItem(
                modifier = Modifier.weight(1f),
                viewModel = timeViewModel,
                onBackClick = {
                },
                onNextStepClick = { hour, minute ->
                    viewModel.sendEvent(AlarmEvent.SetTimeComplete(hour = hour, min = minute))
                },
            )
            // The skip link appears only when the page is opened as a PopUp, since that layout has
            // no top bar to go back with.
            if (setAlarmFrom == SetAlarmFrom.PopUp) {
                MediumText(
                    Modifier
                        .padding(top = 32.dp)
                        .clickable {
                            viewModel.sendEvent(
                                AlarmEvent.GoBackPreviousPage(isSuccess = false)
                            )
                        },
                    R.string.skip_back_home,
                    gray07,
                    20,
                )
            }
        }
    }

    if (state.showPermissionDialog) {
        // Logged once each time the dialog appears, not on each recomposition.
        LaunchedEffect(Unit) {
            when (setAlarmFrom) {
                SetAlarmFrom.Setting -> eventLogger.logEvent(TimeLogEvent.TimeNotificationPopUp.Set)
                else -> eventLogger.logEvent(TimeLogEvent.TimeNotificationPopUp.PopUp)
            }
        }
        // Dismissing only tells the view model, which hides the dialog through state. The settings
        // button logs first and then sends ClickGoOpenPermission, leaving the view model to decide
        // what follows.
        NotificationPermissionDialog(onDismiss = {
            viewModel.sendEvent(AlarmEvent.PermissionDialogDismiss)
        }, goToSetPermission = {
            when (setAlarmFrom) {
                SetAlarmFrom.Setting -> eventLogger.logEvent(TimeLogEvent.TimeNotificationOpenClick.Set)
                else -> eventLogger.logEvent(TimeLogEvent.TimeNotificationOpenClick.PopUp)
            }
            viewModel.sendEvent(AlarmEvent.ClickGoOpenPermission)
        })
    }
}
