/*
 * Turns height/weight input events into new state. Each event copies the typed text into the
 * state, then recomputes the button flag from that updated copy.
 */
package com.privovio.slowjogging.ui.view.boarding.item.heigthWeight

import com.privovio.slowjogging.BaseViewModel

class HeightWeightViewModel: BaseViewModel<HeightWeightState, HeightWeightEvent, HeightWeightEffect>() {

    override fun initState(): HeightWeightState {
        return HeightWeightState.default
    }

    override suspend fun handleEvent(
        event: HeightWeightEvent,
        state: HeightWeightState
    ): HeightWeightState {
        return when (event) {
            is HeightWeightEvent.EnterHeight -> {
                // Validate the copy that already holds the new height, or the flag would reflect
                // the previous input.
                val newState = state.copy(height = event.height)
                newState.copy(buttonEnable = checkDataIsValid(newState))
            }
            is HeightWeightEvent.EnterWeight -> {
                val newState = state.copy(weight = event.weight)
                newState.copy(buttonEnable = checkDataIsValid(newState))
            }
        }
    }

    private fun checkDataIsValid(state: HeightWeightState): Boolean {
        val height = state.height.toDoubleOrNull()
        val weight = state.weight.toDoubleOrNull()
        // Both values must parse as doubles and be positive: "1.8" and "75" enable the button,
        // while "0", "", "-3" or "abc" disable it.
        return height != null && height > 0 && weight != null && weight > 0
    }
}
