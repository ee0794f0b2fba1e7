/*
 * Shows the onboarding introduction on a white scaffold: a title and description centred between
 * two flexible spacers, with the start button at the bottom. Tapping the button only calls the
 * caller's onStartClick, so the caller decides what happens next.
 */
package com.privovio.slowjogging.ui.view.boarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.mainBlue

/**
 * 新手教學介紹頁
 * @param onStartClick 開始點擊
 */
@Composable
fun IntroductionScreen(onStartClick: () -> Unit) {
    // The scaffold's content padding is applied first, and the 20dp margin is added inside it.
    Scaffold(containerColor = Color.White) {
        Column(
            modifier = Modifier
                .padding(it)
                .padding(20.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This spacer and the one below share the leftover height equally, which centres the
            // text block between the top and the button.
            Spacer(modifier = Modifier.weight(1f))
            BoldText(
                id = R.string.boardingTitle,
                textColor = mainBlue,
                fontSize = 28,
                textAlign = TextAlign.Center
            )
            MediumText(
                modifier = Modifier.padding(top = 16.dp),
                id = R.string.boardingDescription,
                textColor = grayOne,
                fontSize = 18,
                textAlign = TextAlign.Center
            )
            // Takes the other half of the free height, which pushes the button to the bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            // The button keeps its default modifier, so its width comes from
            // SlowJoggingGradientButton itself.
            SlowJoggingGradientButton(
                onClick = { onStartClick() },
                text = getString(R.string.boarding_start)
            )
        }
    }
}
