/*
 * Renders the onboarding step that asks for the user's name: a centred text field with a hint
 * line, and a button that moves the flow on. BoardNameItem collects the view model's uiState and
 * passes it down to EnterNameItem. Each keystroke goes back to the view model as a
 * NameEvent.EnterNameChange, so the text on screen always comes from that state rather than from
 * local field state. The button checks the name's length before handing it to the caller, and
 * EnterNameItem switches its border colour, hint text and alert icon on the state's isError flag.
 */
package com.privovio.slowjogging.ui.view.boarding.item.name

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.NormalText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.alertRed
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.GrayTwo
import com.privovio.slowjogging.ui.theme.mediumFontFamily
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to koinViewModel(), so a caller only has to supply onNextStepClick,
 * which is called with the name only when the name passes the length check.
 */
@Composable
fun BoardNameItem(
    model: NameViewModel = koinViewModel(),
    onNextStepClick: (String) -> Unit
) {
    // collectAsState recomposes this function on each uiState emission, and the onClick lambda
    // below reads the state captured at the last recomposition.
    val state by model.uiState.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) lets the input column take all height the button does not use, which keeps
        // the button pinned to the bottom under SpaceBetween.
        EnterNameItem(
            modifier = Modifier.weight(1f),
            nameState = state,
            setNameChange = { name ->
                model.sendEvent(NameEvent.EnterNameChange(name))
            }
        )
        // Whether the button can be pressed comes from state.buttonEnable, which this function
        // only reads, so any rule for enabling it is kept by the view model.
        SlowJoggingGradientButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                if(state.name.length > 7) {
                    // This branch is taken for names of 8 or more characters; "Alexandra" (9)
                    // lands here and the caller is not called, while a 7-character name goes on.
                    model.showError()
                }else {
                    // The caller receives the state's current name, exactly as the view model
                    // holds it.
                    onNextStepClick(state.name)
                }
            },
            text = getString(R.string.next_step),
            enabled = state.buttonEnable
        )
    }
}

/**
 * The opt-in is needed for TextFieldDefaults.DecorationBox. This composable keeps no text of its
 * own: it draws nameState and reports each edit through setNameChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnterNameItem(
    modifier: Modifier,
    nameState: NameState,
    setNameChange: (String) -> Unit
) {
    val interactionSource = MutableInteractionSource()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(id = R.string.what_your_name, textColor = gray, fontSize = 20)
        // The field is controlled: typed text only appears once the view model writes it back into
        // nameState.name. The red error border is drawn by the border modifier here, because the
        // decoration box below is always given isError = false.
        BasicTextField(
            value = nameState.name,
            onValueChange = { setNameChange(it) },
            textStyle = TextStyle(
                color = gray,
                fontSize = 18.sp,
                fontWeight = FontWeight(700),
                fontFamily = mediumFontFamily,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier
                .padding(top = 25.dp, bottom = 11.dp)
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .border(
                    width = 2.dp,
                    color = if(nameState.isError) alertRed else GrayTwo,
                    shape = RoundedCornerShape(20.dp)
                ),
            // cursor is drawn only in the middle 60% of the line height
            cursorBrush = Brush.verticalGradient(
                0f to Color.Transparent,
                0.2f to Color.Transparent,
                0.2f to GrayTwo,
                0.8f to GrayTwo,
                0.8f to Color.Transparent,
                1f to Color.Transparent
            ),
            decorationBox =  { innerTextField ->
                // places leading icon, text field with label and placeholder, trailing icon
                TextFieldDefaults.DecorationBox(
                    value = nameState.name,
                    visualTransformation = VisualTransformation.None,
                    innerTextField = innerTextField,
                    singleLine = true,
                    enabled = true,
                    interactionSource = interactionSource,
                    isError = false,
                    shape = RoundedCornerShape(20.dp),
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
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent,
                        focusedPlaceholderColor = Gray05,
                        unfocusedPlaceholderColor = Gray05,
                        disabledPlaceholderColor = Gray05,
                        errorPlaceholderColor = Gray05
                    ),
                    placeholder = {}
                )
            }
        )
        // Hint row under the field: it shows the character-limit hint in Gray05, or the alert icon
        // and the over-limit message in alertRed when isError is set.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is added only in the error state, so the normal hint has no empty space in
            // front of it.
            if(nameState.isError) {
                Image(
                    painter = painterResource(R.drawable.icon_alert),
                    contentDescription = "alert",
                    modifier = Modifier.padding(end = 3.dp)
                )
            }
            NormalText(
                id = if(nameState.isError) R.string.name_over_limit_error else R.string.name_number_limit,
                textColor = if(nameState.isError) alertRed else Gray05,
                fontSize = 16
            )
        }
    }
}

/**
 * Builds the input from NameState.default with a callback that does nothing, so no view model or
 * Koin setup is needed to draw it.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewEnterNameItem() {
    EnterNameItem(
        modifier = Modifier,
        nameState = NameState.default,
        setNameChange = {

        }
    )
}
