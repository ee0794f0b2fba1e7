/*
 * Inputs for the name view model: the typed text, and a setting for the error flag.
 */
package com.privovio.slowjogging.ui.view.boarding.item.name

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class NameEvent: UiEvent {
    data class EnterNameChange(val name: String): NameEvent()

    data class ShowError(val isError: Boolean): NameEvent()
}
