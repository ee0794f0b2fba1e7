/*
 * Immutable jogging-screen state that implements UiState; it is changed by copying with new
 * values, and time is held both as remaining milliseconds and as whole minutes spent and run
 * today.
 */
package com.privovio.slowjogging.ui.view.jogging.model

import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency
import com.privovio.slowjogging.ui.view.setJogging.model.BaseTime

/**
 * Only dialog (null shows none) and todayTotalMin (0) have defaults, so every other field must be
 * supplied at construction.
 */
data class JoggingState(
    val currentBaseStepFrequency: BaseStepFrequency,
    val currentStepCount: Long, // 目前步數
    val distance: Double, // 跑步距離
    val status: JoggingStatus, // 跑步的狀態
    val millisUntilFinished: Long, // 剩餘毫秒數
    val time: BaseTime, // 準備設定的資料
    val dialog: BaseButtonDialog? = null, // 要顯示的Dialog
    // 今日至今共跑了幾分鐘(分鐘)
    val todayTotalMin: Int = 0,
    val gender: Gender,
    val spendTimeMin: Int
) : UiState
