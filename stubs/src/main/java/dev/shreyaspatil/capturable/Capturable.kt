// Stand-in for the library dev.shreyaspatil.capturable (Capturable), not served by any registry here: only the members this app calls.
package dev.shreyaspatil.capturable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlin.coroutines.cancellation.CancellationException

/**
 * Hosts [content] in a view of its own; each [CaptureController.capture] draws that view into an
 * ImageBitmap and passes it, or the failure, to [onCaptured].
 */
@Composable
fun Capturable(
    controller: CaptureController,
    onCaptured: (ImageBitmap?, Throwable?) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val currentOnCaptured by rememberUpdatedState(onCaptured)
    val currentContent by rememberUpdatedState(content)
    AndroidView(
        factory = { context ->
            ComposeView(context).apply {
                setContent {
                    currentContent()
                    LaunchedEffect(controller) {
                        for (request in controller.requests) {
                            try {
                                currentOnCaptured(drawToBitmap().asImageBitmap(), null)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                currentOnCaptured(null, e)
                            }
                        }
                    }
                }
            }
        },
        modifier = modifier,
    )
}
