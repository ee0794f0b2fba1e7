package com.privovio.slowjogging.ui.view.setDailyNotification

import com.privovio.slowjogging.model.mvi.UiEvent

/**
 * 設定每日通知頁面的事件
 */
sealed class AlarmEvent : UiEvent {

    /**
     * 設定鬧鐘
     * [hour] Int 時
     * [min] Int 分
     */
    data class SetTimeComplete(
        val hour: Int,
        val min: Int
    ) : AlarmEvent()

    /**
     * 顯示權限dialog
     */
    object ShowPermissionDialog : AlarmEvent()

    /**
     * 點擊dialog的去設定開啟通知
     */
    object ClickGoOpenPermission : AlarmEvent()

    /**
     * 返回前一頁
     * [isSuccess] 是否設定成功，成功時顯示完成提示
     */
    data class GoBackPreviousPage(
        val isSuccess: Boolean
    ) : AlarmEvent()

    /**
     * dismiss提醒視窗
     */
    object PermissionDialogDismiss : AlarmEvent()
}
