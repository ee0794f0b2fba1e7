/*
 * Shows a full-window dialog that floats a sound-type picker over a tapped button. The current
 * type's label is drawn at buttonPosition, and a rounded list of every AudioType entry is drawn
 * 150 pixels below it. Tapping the backdrop or a system dismiss calls onDismiss. Tapping a row
 * only reports that entry through audioTypeChange; the row click itself does not call onDismiss. A
 * null audioType is passed to the label as is, but the list marks Normal as selected.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.audioType

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.colorFF5B6A72
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType

/**
 * 聲音設定
 *
 * @param audioType 型態內容
 * @param audioTypeChange 點擊聲音類型
 * @param buttonPosition 浮動於點選的按鈕上
 * @param onDismiss 消失
 */
@Composable
fun AudioTypeSettingItemScreen(
    audioType: AudioType?,
    buttonPosition: Offset,
    audioTypeChange: (AudioType) -> Unit,
    onDismiss: () -> Unit
) {

    // Remembered so the same interaction source lasts across recompositions; it is paired with
    // indication = null below so backdrop taps show no ripple.
    val interactionSource by remember {
        mutableStateOf(MutableInteractionSource())
    }
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The full-size clickable Box acts as a backdrop: any tap that no child consumes closes
        // the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource, indication = null) {
                    onDismiss()
                }, contentAlignment = Alignment.TopStart
        ) {
            // The label is display-only here, because its click and offset callbacks are empty
            // lambdas.
            AudioTypeLabelItem(
                type = audioType,
                modifier = Modifier
                    .padding(end = 48.dp)
                    .offset {
                        // Pixel coordinates are truncated, not rounded: for example, x = 120.7
                        // becomes 120.
                        IntOffset(
                            buttonPosition.x.toInt(), buttonPosition.y.toInt()
                        )
                    }.fillMaxWidth(0.6f)
                ,
                backgroundColor = Color.White,
                onClickAudioType = {},
                setButtonOffset = {})

            AudioSelected(
                modifier = Modifier
                    .offset {
                        // IntOffset works in pixels, so the list sits 150 px below the label's
                        // top; in dp this gap changes with screen density.
                        IntOffset(
                            buttonPosition.x.toInt(), buttonPosition.y.toInt() + 150
                        )
                    },
                audioType ?: AudioType.Normal,
                audioTypeChange = audioTypeChange
            )
        }
    }
}

@Composable
private fun AudioSelected(
    modifier: Modifier,
    audioType: AudioType,
    audioTypeChange: (AudioType) -> Unit,
) {
    LazyColumn(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
    ) {
        // Each enum entry in declaration order yields one clickable row, followed by a divider
        // where one is needed.
        items(AudioType.entries) {
            Row(
                modifier = Modifier
                    .clickable {
                        audioTypeChange(it)
                    }
                    .fillMaxWidth(0.9f)
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BoldText(
                    modifier = Modifier
                        .weight(1f),
                    id = it.nameId,
                    textColor = colorFF5B6A72,
                    fontSize = 16
                )
                // Only the row equal to the selected type gets the check image; a null selection
                // was already replaced by Normal, so one row is always checked.
                if (audioType == it) {
                    Image(
                        painter = painterResource(id = R.drawable.check),
                        contentDescription = ""
                    )

                }
            }
            // Dividers go between rows only, so the last entry has none under it.
            if (AudioType.entries.last() != it) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .padding(horizontal = 24.dp),
                    color = Gray05.copy(
                        alpha = 0.4f
                    )
                )
            }
        }
    }
}

/**
 * Preview with Normal selected and a zero offset, so the label and the list both sit at the
 * top-left.
 */
@Preview(showBackground = true)
@Composable
private fun AudioTypeSettingItemScreenPreview() {
    AudioTypeSettingItemScreen(
        audioType = AudioType.Normal,
        audioTypeChange = {

        },
        buttonPosition = Offset(0f, 0f),
        onDismiss = {}
    )
}
