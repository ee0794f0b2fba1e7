/*
 * Shows the launch page and handles one-off effects from LaunchViewModel. Home and onboarding
 * effects call the caller's callbacks, CloseApp finishes the hosting activity, and GoToPlayStore
 * opens the app's store page in a custom tab. The state only controls what is drawn: the app name,
 * the run animation once a gender is set, and any dialog the view model puts into the state. By
 * default the view model comes from Koin.
 */
package com.privovio.slowjogging.ui.view.launch

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.openCustomTab
import com.privovio.slowjogging.ui.share.BGHome
import com.privovio.slowjogging.ui.share.BlackText
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.theme.mainDeepBlue
import com.privovio.slowjogging.ui.view.launch.model.LaunchEffect
import com.privovio.slowjogging.ui.view.launch.model.LaunchViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * 啟動頁，檢查狀態後導向首頁或導引頁
 */
@Composable
fun LaunchPage(
    viewModel: LaunchViewModel = koinViewModel(),
    onHome: () -> Unit,
    onBoarding: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so the collector starts once when the page enters composition and is
    // cancelled when the page leaves.
    LaunchedEffect(Unit) {
        viewModel.uiEffect.collectLatest { uiEffect ->
            when (uiEffect) {
                LaunchEffect.GoToHome -> onHome()

                LaunchEffect.GoToBoarding -> onBoarding()

                // The context from LocalContext must be the Activity itself, because any other
                // context makes this cast throw.
                LaunchEffect.CloseApp -> (context as Activity).finish()

                LaunchEffect.GoToPlayStore -> {
                    // app_url is a format pattern whose placeholder is filled with this package
                    // name, so the page that opens matches the installed application id.
                    val appUrl = context.getString(R.string.app_url)
                    context.openCustomTab(
                        Uri.parse(String.format(appUrl, context.packageName))
                    )
                }
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BGHome),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The name is always drawn, while the animation below appears only after the state has a
        // gender.
        BlackText(id = R.string.app_name, textColor = mainDeepBlue, fontSize = 32)
        // The run animation shows once StartLoadAnimate has set the gender.
        state.gender?.let {
            LoaderAnimate(
                modifier = Modifier.size(200.dp),
                rawId = it.runAnimation,
                isLoop = true
            )
        }
    }
    // A dialog in the state is shown over the page. Since its dismiss request does nothing, it
    // stays until the view model sets the field back to null.
    state.baseButtonDialog?.Screen()
}
