/*
 * Holds the remaining countdown milliseconds and current volume, both null until set.
 */
package com.privovio.slowjogging.ui.view.jogging.model.countDown

import com.privovio.slowjogging.model.mvi.UiState

data class CountDownState(
    /**
     * 目前倒數時間
     */
    val timeInMillis: Long?,
    /**
     * 目前聲音大小
     */
    val sound: Float?,
) : UiState
