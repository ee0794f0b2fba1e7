package com.privovio.slowjogging.ui.view.setDailyNotification

import com.privovio.slowjogging.model.mvi.UiState

/**
 * 設定每日通知頁面狀態
 */
data class AlarmState(
    val showPermissionDialog: Boolean
): UiState
