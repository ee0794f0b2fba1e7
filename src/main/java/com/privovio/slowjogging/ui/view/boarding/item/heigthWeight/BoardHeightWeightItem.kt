/*
 * Builds the onboarding step where the user types a height in centimetres and a weight in
 * kilograms, then goes on or back. BoardHeightWeightItem reads HeightWeightState from the view
 * model's uiState flow and passes it to EnterHeightWeightItem. Each keystroke returns to the view
 * model as an EnterHeight or EnterWeight event through sendEvent. The fields show only what the
 * state holds, so the view model decides which text is kept and when the next-step button is
 * enabled. Both strings become numbers only when that button is clicked, and a preview renders the
 * input area alone with the default state.
 */
package com.privovio.slowjogging.ui.view.boarding.item.heigthWeight

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.GrayTwo
import com.privovio.slowjogging.ui.theme.mediumFontFamily

/**
 * Screen entry point. The view model defaults to one resolved by Koin but can be passed in;
 * onNextStepClick receives height first, then weight.
 */
@Composable
fun BoardHeightWeightItem(
    viewModel: HeightWeightViewModel = koinViewModel(),
    onNextStepClick: (Double, Double) -> Unit,
    onBackClick: () -> Unit,
) {
    // collectAsState turns the uiState flow into Compose state, so every new state emitted by the
    // view model recomposes this screen. Because state is a delegated local, the click lambda
    // below reads the current value when it runs.
    val state by viewModel.uiState.collectAsState()
    // SpaceBetween together with weight(1f) on the input column keeps the back/next row pinned to
    // the bottom of the screen.
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the input column all the height the button row leaves free. The lambdas
        // pass raw text without filtering, because KeyboardType.Number is only a keyboard hint and
        // pasted text still arrives here.
        EnterHeightWeightItem(modifier = Modifier.weight(1f), state, { viewModel.sendEvent(HeightWeightEvent.EnterHeight(it)) }, { viewModel.sendEvent(HeightWeightEvent.EnterWeight(it)) })
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            // The clickable modifier sits on the whole row, so both the arrow and the label
            // trigger onBackClick.
            Row(modifier = Modifier.clickable(onClick = onBackClick), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Image(painter = painterResource(id = R.drawable.icon_back_arrow), contentDescription = "icon_back_arrow", modifier = Modifier.padding(end = 5.dp))
                BoldText(id = R.string.back, fontSize = 20, textColor = Gray05)
            }
            // Unparsable input is sent as 0.0
            SlowJoggingGradientButton(onClick = { onNextStepClick(state.height.toDoubleOrNull() ?: 0.0, state.weight.toDoubleOrNull() ?: 0.0) }, text = getString(id = R.string.next_step), enabled = state.buttonEnable)
        }
    }
}

/**
 * Stateless input area. It shows state.height and state.weight and only reports edits through
 * setHeight and setWeight, so a field changes on screen only after the caller produces a new
 * state.
 */
@Composable
private fun EnterHeightWeightItem(
    modifier: Modifier,
    state: HeightWeightState,
    setHeight: (String) -> Unit,
    setWeight: (String) -> Unit,
) {
    // One shape is shared by the border modifier and the TextField shape, so the drawn outline
    // follows the same 20dp corners as the white container.
    val textFieldShape = RoundedCornerShape(20.dp)
    Column(
        modifier = modifier, verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            BoldText(id = R.string.height, textColor = gray, fontSize = 20)
            Box(contentAlignment = Alignment.TopStart) {
                // Every indicator color is transparent, so the 2dp border is the only outline. The
                // same colors are set for the focused, unfocused, disabled and error states, so
                // focus or error does not change the look. Padding comes before height and border
                // in the chain, so the border wraps just the 75dp field and the 25dp/11dp gaps
                // stay outside it.
                TextField(
                    value = state.height,
                    onValueChange = setHeight,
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
                    modifier = Modifier
                        .padding(top = 25.dp, bottom = 11.dp)
                        .height(75.dp)
                        .fillMaxWidth()
                        .border(2.dp, GrayTwo, textFieldShape),
                    textStyle = TextStyle(color = gray, fontSize = 32.sp, fontWeight = FontWeight.W700, fontFamily = mediumFontFamily, textAlign = TextAlign.Center, platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    placeholder = { BoldText(text = "0", fontSize = 32, textColor = Gray05, modifier = Modifier.fillMaxWidth()) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = textFieldShape
                )
                // The unit label overlays the field's bottom-end corner inside the Box, which the
                // TextField sizes. Its 25dp padding is measured from the Box edge, which includes
                // the field's 11dp bottom padding, so the label ends up about 14dp above the
                // outline's bottom and 25dp from its right side.
                BoldText(text = "cm", fontSize = 16, textColor = Gray05, modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(25.dp))
            }
        }
        // The weight block repeats the height block, with only the value, the setter and the unit
        // differing. Styling changes must be made in both blocks to keep them matching.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            BoldText(id = R.string.weight, textColor = gray, fontSize = 20)
            Box(contentAlignment = Alignment.TopStart) {
                TextField(
                    value = state.weight,
                    onValueChange = setWeight,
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
                    modifier = Modifier
                        .padding(top = 25.dp, bottom = 11.dp)
                        .height(75.dp)
                        .fillMaxWidth()
                        .border(2.dp, GrayTwo, textFieldShape),
                    textStyle = TextStyle(color = gray, fontSize = 32.sp, fontWeight = FontWeight.W700, fontFamily = mediumFontFamily, textAlign = TextAlign.Center, platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    placeholder = { BoldText(text = "0", fontSize = 32, textColor = Gray05, modifier = Modifier.fillMaxWidth()) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = textFieldShape
                )
                // Placed the same way as the "cm" label, at the bottom-end of the weight field.
                BoldText(text = "kg", fontSize = 16, textColor = Gray05, modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(25.dp))
            }
        }
    }
}

/**
 * The preview uses no-op setters, so text typed into an interactive preview is not shown, because
 * the state never changes.
 */
@Composable
@Preview(showBackground = true)
private fun PreviewEnterHeightWeightItem() {
    EnterHeightWeightItem(
        modifier = Modifier,
        state = HeightWeightState.default,
        setHeight = {},
        setWeight = {}
    )
}
