// Stand-in for the library dev.shreyaspatil.capturable (Capturable), not served by any registry here: only the members this app calls.
package dev.shreyaspatil.capturable.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.channels.Channel

/** Asks the Capturable it is given to to draw its content into a bitmap. */
class CaptureController internal constructor() {
    internal val requests = Channel<Unit>(Channel.CONFLATED)

    fun capture() {
        requests.trySend(Unit)
    }
}

@Composable
fun rememberCaptureController(): CaptureController = remember { CaptureController() }
