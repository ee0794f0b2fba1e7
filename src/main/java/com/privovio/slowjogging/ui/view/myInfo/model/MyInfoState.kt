/*
 * Immutable screen state; copy it to change a field.
 */
package com.privovio.slowjogging.ui.view.myInfo.model

import com.privovio.slowjogging.model.mvi.UiState

data class MyInfoState(
    val user: User?,
    val showSetDailyNotification: Boolean
): UiState
