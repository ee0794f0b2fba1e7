/*
 * Shows a rounded, clickable label with the current audio type and, when the state asks for it, a
 * setting dialog placed next to that label. AudioTypeItem reads the view model's uiState and turns
 * clicks, choices and dismissals into AudioTypeEvents. AudioTypeLabelItem only draws the row and
 * reports its root position through a callback, and AudioTypeItem stores that position for the
 * dialog. The dialog is shown only while showAudioTypeSetting is true in the state.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.audioType

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.colorFFEDF8FB
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import org.koin.androidx.compose.koinViewModel

@Composable
fun AudioTypeItem(
    modifier: Modifier = Modifier,
    model: AudioTypeViewModel = koinViewModel()
) {
    // collectAsState subscribes to the view model's state, so each new state recomposes this
    // function and re-reads audioType and the dialog flag.
    val uiState = model.uiState.collectAsState()
    // Position of the label in the root, used to place the setting dialog
    var buttonPosition by remember { mutableStateOf(Offset.Zero) }

    val audioType = uiState.value.audioType
    // A click only sends ClickAudioType; the label never opens the dialog itself, so it appears
    // only if the view model sets showAudioTypeSetting.
    val onClickAudioType = {
        model.sendEvent(
            AudioTypeEvent.ClickAudioType
        )
    }
    val setButtonOffset: (Offset) -> Unit = { btnOffset -> buttonPosition = btnOffset }

    AudioTypeLabelItem(
        modifier = modifier,
        type = audioType,
        onClickAudioType = onClickAudioType,
        setButtonOffset = setButtonOffset
    )

    // The dialog gets the same audioType as the label and the last position the label reported; a
    // choice sends SetAudioType with the picked value and a dismissal sends DialogDismiss.
    if (uiState.value.showAudioTypeSetting) {
        AudioTypeSettingItemScreen(
            audioType = uiState.value.audioType,
            buttonPosition = buttonPosition,
            audioTypeChange = { model.sendEvent(AudioTypeEvent.SetAudioType(it)) },
            onDismiss = { model.sendEvent(AudioTypeEvent.DialogDismiss) }
        )
    }
}

@Composable
fun AudioTypeLabelItem(
    modifier: Modifier = Modifier,
    type: AudioType?,
    backgroundColor: Color = colorFFEDF8FB.copy(alpha = .7f),
    onClickAudioType: () -> Unit,
    setButtonOffset: (Offset) -> Unit
) {
    Row(
        modifier = modifier
            .onGloballyPositioned {
                // This modifier comes before clip, background and padding, so the reported offset
                // is the top-left of the whole row in root coordinates, and it is sent again after
                // each layout change.
                setButtonOffset(it.positionInRoot())
            }
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .clickable { onClickAudioType() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.audio_music),
            contentDescription = "",
            modifier = Modifier.padding(end = 8.dp)
        )
        // weight(1f) lets the text column take the remaining width, which keeps the polygon icon
        // at the right end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With a null type the column stays empty but keeps its weight, so the row still shows
            // both icons at the same places.
            type?.let {
                BoldText(id = it.nameId, fontSize = 18, textColor = deepBlue)
            }
        }
        Image(
            painter = painterResource(id = R.drawable.polygon),
            contentDescription = "",
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

/**
 * The preview uses Normal and no-op callbacks, so it renders without a view model.
 */
@Preview
@Composable
private fun AudioTypeLabelItemPreview() {
    AudioTypeLabelItem(
        type = AudioType.Normal,
        onClickAudioType = {},
        setButtonOffset = {}
    )
}
