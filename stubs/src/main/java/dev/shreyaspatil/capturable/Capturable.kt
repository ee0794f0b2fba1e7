// Stand-in for the library dev.shreyaspatil.capturable (Capturable), not served by any registry here: only the members this app calls.
package dev.shreyaspatil.capturable

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlin.coroutines.cancellation.CancellationException

/**
 * Draws [content] through a graphics layer; each [CaptureController.capture] renders that layer
 * into an ImageBitmap and passes it, or the failure, to [onCaptured].
 */
@Composable
fun Capturable(
    controller: CaptureController,
    onCaptured: (ImageBitmap?, Throwable?) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val graphicsLayer = rememberGraphicsLayer()
    val currentOnCaptured by rememberUpdatedState(onCaptured)
    LaunchedEffect(controller, graphicsLayer) {
        for (request in controller.requests) {
            try {
                currentOnCaptured(graphicsLayer.toImageBitmap(), null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                currentOnCaptured(null, e)
            }
        }
    }
    Box(
        modifier = modifier.drawWithContent {
            graphicsLayer.record { this@drawWithContent.drawContent() }
            drawLayer(graphicsLayer)
        }
    ) {
        content()
    }
}
