package com.privovio.slowjogging.ui.share

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoaderAnimate(
    modifier: Modifier = Modifier,
    @RawRes rawId: Int,
    isLoop: Boolean = false,
    isPlaying: Boolean = true,
    contentScale: ContentScale = ContentScale.FillBounds,
    onFinish: () -> Unit = {}
) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(rawId)
    )
    // This progress plays once along with the shown animation and is read only to detect the end
    // for onFinish.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying
    )
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        isPlaying = isPlaying,
        iterations = if (isLoop) {
            LottieConstants.IterateForever
        } else {
            1
        },
        contentScale = contentScale
    )
    // Runs once when progress reaches 1, not on each recomposition. It never fires when looping.
    if (progress == 1f && !isLoop) {
        LaunchedEffect(Unit) {
            onFinish()
        }
    }
}
