/*
 * Defines the single one-off signal sent when a countdown has finished.
 */
package com.privovio.slowjogging.ui.view.jogging.model.countDown

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class CountDownEffect : UiEffect {
    /**
     * 倒數結束
     *
     */
    data object CountDownEnd : CountDownEffect()
}
