/*
 * Shows the action buttons under a jogging session and picks them from the session's
 * JoggingStatus. Each button is tied to one of the caller's callbacks. JoggingStatusButtonItem
 * chooses the layout for each status, and statuses that need two buttons go through TwoButton.
 * TwoButton splits one row by weight between a plain button and a gradient button. Every callback
 * defaults to a no-op, so callers can pass only the ones their status uses.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.SlowJoggingButton
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.view.jogging.model.JoggingStatus

@Composable
fun JoggingStatusButtonItem(
    modifier: Modifier = Modifier,
    status: JoggingStatus,
    onPause: () -> Unit = {},
    onCompleted: () -> Unit = {},
    onContinue: () -> Unit = {},
    onFinish: () -> Unit = {},
    share: () -> Unit = {}
) {
    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any status not matched here falls to the empty else branch, and the column then draws no
        // button.
        when (status) {
            // During COUNTDOWN as well as START, the only action offered is pausing.
            JoggingStatus.START, JoggingStatus.COUNTDOWN -> SlowJoggingButton(
                Modifier
                    .padding(horizontal = 40.dp)
                    .wrapContentWidth(),
                onClick = onPause,
                text = getString(id = R.string.pause)
            )

            JoggingStatus.PAUSE -> {
                // While paused, the left plain button ends the run through onFinish and the right
                // gradient button resumes it through onContinue.
                TwoButton(
                    R.string.end,
                    R.string.continuing,
                    onFinish,
                    onContinue
                )
            }

            // END_UN_FULL_TIME and END_FULL_TIME show the same share and complete pair.
            JoggingStatus.END_UN_FULL_TIME -> {
                TwoButton(
                    R.string.share,
                    R.string.complete,
                    share,
                    onCompleted
                )
            }

            JoggingStatus.END_FULL_TIME -> {
                TwoButton(
                    R.string.share,
                    R.string.complete,
                    share,
                    onCompleted
                )
            }

            // END_LEAST_TIME offers completion alone, with no share button.
            JoggingStatus.END_LEAST_TIME -> {
                SlowJoggingGradientButton(
                    onClick = onCompleted, text = getString(
                        id = R.string.complete
                    )
                )
            }

            else -> {}
        }
    }
}

@Composable
private fun TwoButton(
    button1Text: Int,
    button2Text: Int,
    button1Click: () -> Unit,
    button2Click: () -> Unit
) {
    BoxWithConstraints {
        // Narrow screens give the first button a larger share of the row
        val weightFloat = if (maxWidth < 300.dp) 0.5f else 0.4f
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 12dp end padding sits inside this button's weighted slot, which keeps a gap
            // before the gradient button.
            SlowJoggingButton(
                Modifier
                    .weight(weightFloat)
                    .fillMaxWidth(fraction = 0.4f)
                    .padding(end = 12.dp),
                onClick = button1Click,
                text = getString(id = button1Text)
            )

            // The two weights always sum to 1, so together the buttons cover the row's full width.
            SlowJoggingGradientButton(
                Modifier.weight(1 - weightFloat),
                button2Click, getString(
                    id = button2Text
                )
            )
        }
    }
}

@Preview
@Composable
fun ButtonItemPreview() {
    // The preview uses START, so it shows only the pause button.
    JoggingStatusButtonItem(
        status = JoggingStatus.START, onPause = {},
        onCompleted = {},
        onContinue = {},
        onFinish = {},
        share = {}
    )
}
