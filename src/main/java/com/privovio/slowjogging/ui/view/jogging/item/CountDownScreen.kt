/*
 * Shows a full-screen countdown overlay driven by the remaining time in a CountDownState, and
 * plays a sound each time the whole second changes. A remembered MediaPlayer is shared by two
 * effects: one sets its volume from the state's sound level, the other picks the tick or end clip
 * to play. While time remains above one second, a ring and the current second are drawn; at one
 * second or less, "Start!" is shown. The player is stopped and released when the composable leaves
 * composition.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.play
import com.privovio.slowjogging.ui.share.BlackText
import com.privovio.slowjogging.ui.view.jogging.model.countDown.CountDownState

/**
 * Divisor used both to turn milliseconds into whole seconds for display and to key the sound
 * effect.
 */
private const val SECOND_MILLIS = 1000

@Composable
fun CountDownScreen(countDownState: CountDownState) {
    val context = LocalContext.current
    // Created once and kept across recompositions; it is released only by the DisposableEffect at
    // the end.
    val mediaPlayer by remember { mutableStateOf(MediaPlayer()) }

    LaunchedEffect(countDownState.sound) {
        // A null sound level falls back to full volume, 1f, on both channels.
        val sound = countDownState.sound ?: 1f
        mediaPlayer.setVolume(sound, sound)
    }

    // Keyed on whole seconds, so the effect reruns only when the second changes; for example, 2300
    // and 2100 both give key 2, so only one sound plays for that second.
    LaunchedEffect(countDownState.timeInMillis?.div(SECOND_MILLIS)) {
        countDownState.timeInMillis?.let {
            val second = it / SECOND_MILLIS
            // Once the time drops below 1000 ms, the second is 0 and the end clip plays instead of
            // the tick.
            mediaPlayer.play(
                context = context,
                rawId = if (second == 0L) R.raw.count_down_end else R.raw.count_down
            )
        }
    }

    val source = remember { MutableInteractionSource() }

    // The overlay appears only for a positive time, so a null or zero time hides it.
    countDownState.timeInMillis?.takeIf { it > 0 }?.let {
        Column(
            // Consumes clicks so the content underneath can't be tapped
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)).clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = { }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A time of exactly 1000 ms or less shows "Start!" instead of a ring reading 1 or 0.
            if (countDownState.timeInMillis!! > SECOND_MILLIS) {
                val timeMillis = countDownState.timeInMillis!!
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    // Progress is one minus the remainder of the current second; at 2300 ms, 300 /
                    // 1000 = 0.3, so the ring is 0.7 full and fills as the second runs out.
                    CircularProgressIndicator(
                        progress = 1 - timeMillis % SECOND_MILLIS / SECOND_MILLIS.toFloat(),
                        modifier = Modifier.size(200.dp),
                        color = Color.White,
                        strokeWidth = 10.dp,
                        trackColor = Color.Transparent
                    )
                    // Integer division drops the fraction, so 2300 ms shows 2.
                    BlackText(
                        text = "${timeMillis / SECOND_MILLIS}",
                        textColor = Color.White,
                        fontSize = 100
                    )
                }
            } else {
                BlackText(
                    text = "Start!",
                    textColor = Color.White,
                    fontSize = 100
                )
            }
        }
    }

    // Stops and frees the shared player when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            mediaPlayer.stop()
            mediaPlayer.release()
        }
    }
}
