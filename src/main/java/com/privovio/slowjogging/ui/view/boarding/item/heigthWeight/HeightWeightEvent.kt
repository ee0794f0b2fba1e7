/*
 * Inputs for the height/weight view model; each carries the typed text as is, unparsed.
 */
package com.privovio.slowjogging.ui.view.boarding.item.heigthWeight

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class HeightWeightEvent: UiEvent {
    data class EnterHeight(val height: String): HeightWeightEvent()
    data class EnterWeight(val weight: String): HeightWeightEvent()
}
