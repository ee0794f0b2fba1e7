/*
 * A reusable Compose dialog that draws its title and description from either a string resource or
 * a plain string, and leaves the button actions to subclasses. A subclass passes the labels
 * through the constructor and implements the two click callbacks. Callers render it by calling
 * Screen during composition, as LaunchPage does with the dialog held in its state. Screen tries
 * the resource first and falls back to the string for each text. It then picks a two-button or a
 * one-button layout depending on whether buttonRight is null.
 */
package com.privovio.slowjogging.ui.share.model

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingButton
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.grayGray800
import com.privovio.slowjogging.ui.theme.mainBlue

/**
 * 共用按鈕 dialog，標題與描述可給 string 資源或字串，右按鈕為 null 時只顯示左按鈕
 * @param title 標題資源
 * @param titleString 標題字串，title 為 null 時使用
 * @param buttonLeft 左按鈕文字
 * @param buttonRight 右按鈕文字
 * @param descriptionRes 描述資源
 * @param description 描述字串，descriptionRes 為 null 時使用
 */
abstract class BaseButtonDialog(
    @StringRes private val title: Int?,
    private val titleString: String? = null,
    @StringRes private val buttonLeft: Int,
    @StringRes private val buttonRight: Int?,
    @StringRes private val descriptionRes: Int?,
    private val description: String? = null,
) {
    /**
     * Both the left button of the two-button row and the lone button shown when buttonRight is
     * null call this. The dialog never removes itself, so the implementation has to change the
     * state that holds it.
     */
    abstract fun buttonLeftClick()

    /**
     * Runs only when buttonRight is non-null, but a one-button dialog must still implement it.
     */
    abstract fun buttonRightClick()

    @Composable
    fun Screen() {
        // onDismissRequest is empty, so back press and outside taps do nothing; the dialog stays
        // until the state drops it.
        Dialog(onDismissRequest = {}) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
                    .padding(horizontal = 28.dp, vertical = 36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                (title?.let { getString(it) } ?: titleString)?.let {
                    // A non-null title wins and titleString is ignored. With title = null and
                    // titleString = "Update", "Update" is shown. With both null, no title is
                    // drawn.
                    BoldText(text = it, textColor = mainBlue, fontSize = 22, textAlign = TextAlign.Center)
                }
                (descriptionRes?.let { getString(it) } ?: description)?.let {
                    // This follows the same rule as the title: descriptionRes takes precedence
                    // over description. The 16dp top gap exists only when a description is drawn.
                    MediumText(
                        modifier = Modifier.padding(top = 16.dp),
                        text = it,
                        textColor = grayGray800,
                        fontSize = 16,
                        textAlign = TextAlign.Center
                    )
                }
                // A non-null buttonRight splits the row into two equal-weight halves, with a 12dp
                // gap taken from the left half.
                if (buttonRight != null) {
                    Row(modifier = Modifier.padding(top = 24.dp)) {
                        SlowJoggingButton(
                            Modifier
                                .weight(1f)
                                .padding(end = 12.dp),
                            onClick = { buttonLeftClick() },
                            text = getString(buttonLeft),
                            textColor = Gray05,
                            fontSize = 18
                        )
                        // The right action gets the gradient style and the left one the plain
                        // gray-text style.
                        SlowJoggingGradientButton(
                            Modifier.weight(1f),
                            onClick = { buttonRightClick() },
                            text = getString(buttonRight),
                            fontSize = 18
                        )
                    }
                } else {
                    // Without a right button, the left label moves onto a full-width gradient
                    // button, so the only action gets the primary style.
                    SlowJoggingGradientButton(
                        Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth(),
                        onClick = { buttonLeftClick() },
                        text = getString(buttonLeft),
                        fontSize = 18
                    )
                }
            }
        }
    }
}
