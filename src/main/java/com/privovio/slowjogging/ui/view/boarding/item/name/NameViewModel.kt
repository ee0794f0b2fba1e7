/*
 * Turns name events into state and drives a timed error display. showError sends an on event,
 * waits, then sends an off event.
 */
package com.privovio.slowjogging.ui.view.boarding.item.name

import androidx.lifecycle.viewModelScope
import com.privovio.slowjogging.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NameViewModel : BaseViewModel<NameState, NameEvent, NameEffect>() {
    override fun initState(): NameState {
        return NameState.default
    }

    override suspend fun handleEvent(event: NameEvent, state: NameState): NameState {
        return when (event) {
            is NameEvent.EnterNameChange -> {
                state.copy(
                    name = event.name,
                    buttonEnable = event.name.isNotEmpty() && event.name.isNotBlank()
                )
            }
            is NameEvent.ShowError -> {
                // Only the error flag changes; the name and the button keep their values.
                state.copy(
                    isError = event.isError
                )
            }
        }
    }

    fun showError() {
        viewModelScope.launch {
            sendEvent(NameEvent.ShowError(true))
            // The error stays on for 1500 ms. Each call launches its own coroutine in
            // viewModelScope, so overlapping calls each send their own off event.
            delay(1500)
            sendEvent(NameEvent.ShowError(false))
        }
    }
}
