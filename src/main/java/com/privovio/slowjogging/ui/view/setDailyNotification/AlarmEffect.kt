package com.privovio.slowjogging.ui.view.setDailyNotification

import androidx.annotation.StringRes
import com.privovio.slowjogging.model.mvi.UiEffect

/**
 * 執行副作用事件
 */
sealed class AlarmEffect : UiEffect {

    /**
     * 顯示吐士
     * [textId] String 資源id
     */
    data class Toast(
        @StringRes val textId: Int
    ) : AlarmEffect()

    /**
     * 返回上一頁
     */
    object BackToPreviousPage : AlarmEffect()

    /**
     * 開啟系統設定
     */
    object OpenSystemSetting : AlarmEffect()

    /**
     * 檢查通知權限
     */
    object CheckNotificationPermission : AlarmEffect()
}
