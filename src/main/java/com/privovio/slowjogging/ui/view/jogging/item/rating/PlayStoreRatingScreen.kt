/*
 * Shows a full-screen white thank-you page with a Play Store image, a gradient button that calls
 * goToRating and a clickable text that calls goBackHome. The screen keeps no state, so each action
 * is handled only by the callback the caller passes in.
 */
package com.privovio.slowjogging.ui.view.jogging.item.rating

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.gray07
import com.privovio.slowjogging.ui.theme.grayOne

@Composable
fun PlayStoreRatingScreen(
    goToRating: () -> Unit,
    goBackHome: () -> Unit
) {
    // fillMaxSize lets Arrangement.Center and CenterHorizontally center the column across the
    // whole screen, not just its content.
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(id = R.string.thank_you_for_rating, textColor = grayOne, fontSize = 22)
        MediumText(modifier = Modifier.padding(top = 12.dp), id = R.string.give_suggest_in_play_store, textColor = grayOne, fontSize = 18, textAlign = TextAlign.Center)
        // The 36.dp vertical padding sets the gap below the subtitle and above the button.
        Image(modifier = Modifier.padding(vertical = 36.dp), painter = painterResource(id = R.drawable.play_store_rating), contentDescription = "play_store_rating")
        SlowJoggingGradientButton(onClick = { goToRating() }, text = com.privovio.slowjogging.ext.getString(R.string.go_rating))
        // padding comes before clickable, so the 36.dp space lies outside the tap target and only
        // the text itself responds.
        MediumText(modifier = Modifier.padding(vertical = 36.dp).clickable(onClick = { goBackHome() }), id = R.string.go_back_home, textColor = gray07, fontSize = 20)
    }
}

@Composable
@Preview
private fun PreviewPlayStoreRatingScreen() {
    // The no-op callbacks make taps in the preview do nothing.
    PlayStoreRatingScreen(
        goToRating = { },
        goBackHome = { }
    )
}
