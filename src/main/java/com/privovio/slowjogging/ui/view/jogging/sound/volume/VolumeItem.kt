/*
 * Shows a volume button and, when it is tapped, a full-screen dialog with a vertical slider for
 * setting the volume. VolumeItem reads its state from VolumeViewModel, records the button's
 * position on screen, and forwards taps as VolumeEvent values. While uiState.showVolumeSetting is
 * true, the dialog draws a copy of the button at that recorded position and places the slider
 * relative to it. Slider drags and the minus and plus taps send SetVolume, and a tap anywhere else
 * sends DialogDismiss. The dialog holds no volume of its own: each change goes to the view model
 * and comes back as uiState.volume.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.volume

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.colorFFEDF8FB
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.mainBlue
import com.privovio.tools_android.extension.dpToPx
import org.koin.androidx.compose.koinViewModel

@Composable
fun VolumeItem(
    modifier: Modifier = Modifier,
    model: VolumeViewModel = koinViewModel()
) {
    val uiState by model.uiState.collectAsState()
    // The position is kept in remembered state so the dialog can later place its copy of the
    // button where the original sits. It stays Offset.Zero until the first layout pass reports a
    // position.
    val buttonOffset = remember { mutableStateOf(Offset.Zero) }
    VolumeLabelItem(
        modifier = modifier,
        status = uiState.volumeStatus,
        clickVolume = { model.sendEvent(VolumeEvent.ClickVolume) },
        setButtonOffset = { buttonOffset.value = it },
    )

    if (uiState.showVolumeSetting) {
        // A null volume is treated as 1f, which is full volume, both for the slider and for the
        // icon chosen by toVolumeStatus.
        VolumeSettingDialog(
            volume = uiState.volume ?: 1f,
            buttonPosition = buttonOffset.value,
            onDismiss = { model.sendEvent(VolumeEvent.DialogDismiss) },
            volumeChange = { model.sendEvent(VolumeEvent.SetVolume(it)) },
        )
    }
}

@Composable
private fun VolumeSettingDialog(
    volume: Float,
    buttonPosition: Offset,
    onDismiss: () -> Unit,
    volumeChange: (Float) -> Unit
) {
    val interactionSource = remember { mutableStateOf(MutableInteractionSource()) }
    // This is the slider's horizontal anchor in pixels: the screen width minus 80.dpToPx(). For
    // example, on a 1080-pixel-wide screen where 80.dpToPx() is 240, the anchor is at 840.
    val sliderOffsetX = LocalContext.current.let {
        it.resources.displayMetrics.widthPixels - 80.dpToPx()
    }.toFloat()
    // With usePlatformDefaultWidth set to false, the Box below can fill the whole window instead
    // of the platform's default dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // This full-window backdrop turns any tap outside the button copy and the slider into a
        // dismiss. Passing indication = null means the tap shows no ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource.value,
                    indication = null,
                    onClick = { onDismiss() },
                )
        ) {
            // This copy of the button has a white background and its icon comes from the current
            // volume, so the icon changes as the slider moves. Its empty setButtonOffset keeps it
            // from overwriting the recorded position. Its empty clickVolume still takes taps, so a
            // tap on it does not reach the backdrop and does not dismiss.
            VolumeLabelItem(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .offset {
                        // positionInRoot gives the position in pixels, and the offset lambda also
                        // takes pixels, so the values are only truncated to Int.
                        IntOffset(
                            buttonPosition.x.toInt(),
                            buttonPosition.y.toInt()
                        )
                    }
                    .padding(end = 24.dp),
                status = volume.toVolumeStatus(),
                backgroundColor = Color.White,
                clickVolume = {
                },
                setButtonOffset = {
                }
            )
            // Rotated around its top-left corner so the slider is shown vertically
            VolumeProgressItem(
                modifier = Modifier
                    .offset {
                        // The y value is the button's top plus a fixed 910 pixels. Because the row
                        // is rotated 270 degrees about this anchor, it runs upward from here, so
                        // this point is the bottom end of the vertical slider.
                        IntOffset(
                            sliderOffsetX.toInt(),
                            buttonPosition.y.toInt() + 910
                        )
                    }
                    .graphicsLayer(
                        rotationZ = 270f,
                        transformOrigin = TransformOrigin(
                            pivotFractionX = 0f,
                            pivotFractionY = 0f
                        )
                    ),
                volume = volume,
                valueChange = { value ->
                    volumeChange(value)
                }
            )
        }
    }
}

@Composable
private fun VolumeProgressItem(
    modifier: Modifier = Modifier,
    volume: Float,
    valueChange: (volume: Float) -> Unit
) {
    // The row's order is minus, slider, plus. After the rotation, the minus button sits at the
    // bottom and the plus button at the top.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(vertical = 6.dp, horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.volume_minus),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .size(17.dp)
                .clip(CircleShape)
                .clickable {
                    // Steps the volume down by 0.1 and clamps it to 0..1. For example, 0.05 gives
                    // -0.05, which is clamped to 0f.
                    valueChange((volume - 0.1f).coerceIn(0f, 1f))
                }
        )

        // The Slider's default range is 0f..1f, the same range the buttons clamp to. The slider is
        // controlled: its thumb only moves once the new value comes back through the view model as
        // volume.
        Slider(
            value = volume,
            onValueChange = { valueChange(it) },
            modifier = Modifier.width(180.dp),
            colors = SliderDefaults.colors(
                thumbColor = deepBlue,
                activeTrackColor = deepBlue,
                inactiveTrackColor = Gray05,
                disabledThumbColor = deepBlue,
            )
        )

        Image(
            painter = painterResource(id = R.drawable.volume_add),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .size(17.dp)
                .clip(CircleShape)
                .clickable {
                    // Steps the volume up by 0.1 and clamps it. For example, 0.95 gives 1.05,
                    // which is clamped to 1f.
                    valueChange((volume + 0.1f).coerceIn(0f, 1f))
                }
        )
    }
}

@Composable
private fun VolumeLabelItem(
    modifier: Modifier = Modifier,
    status: VolumeStatus?,
    backgroundColor: Color = colorFFEDF8FB.copy(alpha = 0.7f),
    clickVolume: () -> Unit,
    setButtonOffset: (position: Offset) -> Unit,
) {
    // onGloballyPositioned comes before clip and padding, so the reported point is the outer
    // top-left corner of the box. clickable comes after clip, so its ripple stays inside the
    // rounded shape.
    Box(
        modifier = modifier
            .onGloballyPositioned {
                val position = it.positionInRoot()
                // This runs again whenever the layout position changes, so the recorded offset
                // follows the button if it moves.
                setButtonOffset(position)
            }
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .clickable {
                clickVolume()
            }
            .padding(vertical = 8.dp, horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // When status is null, nothing is drawn inside the box, but it keeps its padding and can
        // still be clicked.
        status?.let {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The NO_VOLUME icon is drawn in its own colours. Every other status is tinted
                // mainBlue.
                Image(
                    painter = painterResource(id = status.imageId),
                    contentDescription = null,
                    colorFilter = if (status == VolumeStatus.NO_VOLUME) null else ColorFilter.tint(
                        mainBlue
                    ),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(19.dp)
                )
                BoldText(
                    modifier = Modifier.fillMaxWidth(),
                    id = R.string.volume,
                    textColor = deepBlue,
                    fontSize = 18,
                )
            }
        }
    }
}
