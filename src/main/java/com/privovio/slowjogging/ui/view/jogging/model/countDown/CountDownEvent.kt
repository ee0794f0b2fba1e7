package com.privovio.slowjogging.ui.view.jogging.model.countDown

import com.privovio.slowjogging.model.mvi.UiEvent

/**
 * Intents handled by CountDownViewModel. A null start time resumes from a stored stop time, or
 * starts nothing if none is stored.
 */
sealed class CountDownEvent : UiEvent {
    /**
     * 開始倒數
     *
     * @property timeInMillis 倒數時間, 若為 null 則維持上次的時間
     */
    data class CountDownStart(val timeInMillis: Long? = null) : CountDownEvent()

    /**
     * 設定現在倒數時間(給前台)
     *
     * @property timeInMillis 倒數時間
     */
    data class SetCountDownTime(val timeInMillis: Long) : CountDownEvent()

    /**
     * 設定現在聲音大小
     */
    data class SetSound(val sound: Float) : CountDownEvent()

    /**
     * 倒數結束
     */
    data object CountDownEnd : CountDownEvent()
}
