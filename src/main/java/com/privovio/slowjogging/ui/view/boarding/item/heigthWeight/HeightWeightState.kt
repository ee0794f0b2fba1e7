/*
 * Height/weight step state: both values kept as raw text, plus a button flag derived from them.
 */
package com.privovio.slowjogging.ui.view.boarding.item.heigthWeight

import com.privovio.slowjogging.model.mvi.UiState

data class HeightWeightState(
    val height: String,
    val weight: String,
    val buttonEnable: Boolean
): UiState {
    companion object {
        /**
         * Starting state: both fields are empty, so the button starts disabled.
         */
        val default = HeightWeightState(
            height = "",
            weight = "",
            buttonEnable = false
        )
    }
}
