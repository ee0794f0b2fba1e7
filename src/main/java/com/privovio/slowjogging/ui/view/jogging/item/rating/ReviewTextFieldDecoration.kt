/*
 * Wraps a caller-supplied inner text field in a Material 3 filled-style decoration, with gray text
 * and cursor, gray placeholder and transparent indicator lines. The caller owns both the text and
 * the interaction source. The box checks the text to show the placeholder only while the input is
 * empty. It reads focus from the interaction source.
 */
package com.privovio.slowjogging.ui.view.jogging.item.rating

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.GrayTwo

/**
 * The opt-in is required because DecorationBox carries the experimental Material 3 API marker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReviewTextFieldDecoration(
    text: String,
    interactionSource: MutableInteractionSource,
    innerTextField: @Composable () -> Unit
) {
    // Every state gets identical colors, so focus, disabled and error changes look the same. Zero
    // content padding leaves all spacing to the caller. The container slot is an empty lambda, so
    // this box paints no background itself.
    TextFieldDefaults.DecorationBox(
        value = text,
        innerTextField = innerTextField,
        enabled = true,
        singleLine = false,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(20.dp),
        contentPadding = PaddingValues(0.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = GrayTwo,
            unfocusedTextColor = GrayTwo,
            disabledTextColor = GrayTwo,
            errorTextColor = GrayTwo,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            disabledContainerColor = Color.White,
            errorContainerColor = Color.White,
            cursorColor = GrayTwo,
            errorCursorColor = GrayTwo,
            selectionColors = null,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            focusedPlaceholderColor = Gray05,
            unfocusedPlaceholderColor = Gray05,
            disabledPlaceholderColor = Gray05,
            errorPlaceholderColor = Gray05,
        ),
        isError = false,
        prefix = null,
        suffix = null,
        label = null,
        leadingIcon = null,
        trailingIcon = null,
        supportingText = null,
        placeholder = {
            Text(
                text = "你的建議（選填）",
            )
        },
        container = {}
    )
}
