/*
 * Name step state: the typed name, whether the error is shown, and whether continuing is enabled.
 */
package com.privovio.slowjogging.ui.view.boarding.item.name

import com.privovio.slowjogging.model.mvi.UiState

data class NameState(
    val name: String,
    val isError:Boolean,
    val buttonEnable: Boolean,
): UiState {
    companion object {
        /**
         * Starts with an empty name and no error, so the button is disabled.
         */
        val default = NameState(
            name = "",
                isError = false,
                buttonEnable = false
        )
    }
}
