/*
 * Whole rating UI state: an optional dialog, which can be null, plus a loading flag.
 */
package com.privovio.slowjogging.ui.view.jogging.model.ratingDialog

import com.privovio.slowjogging.model.mvi.UiState

data class RatingState(
    val ratingScreenState: RatingScreenState?,
    val isLoading: Boolean
) : UiState
