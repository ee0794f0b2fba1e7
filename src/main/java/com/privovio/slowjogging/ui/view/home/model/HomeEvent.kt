package com.privovio.slowjogging.ui.view.home.model

import com.privovio.slowjogging.model.mvi.UiEvent
import com.privovio.slowjogging.notification.Payload
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType

/**
 * 首頁的UiEvent
 */
sealed class HomeEvent : UiEvent {

    /**
     * 初始化HomeState
     */
    data class InitHomeState(val homeState: HomeState) : HomeEvent()

    /**
     * 顯示每日課表內容
     */
    data class ClickDailyWorkOut(
        /**
         * 第幾天: index, 0 -> 第一天, 1 -> 第二天...以此類推
         */
        val clickedDailyIndex: Int
    ) : HomeEvent()

    /**
     * 關閉每日課表內容
     */
    data object DismissDailyWorkOut : HomeEvent()

    /**
     * 顯示右上訓練方案的Menu
     */
    data class ShowWorkOutTypeMenu(val isShow: Boolean) : HomeEvent()


    /**
     * 切換訓練方案
     */
    data class ChangeDisplayStrategy(val workOutType: WorkOutType) : HomeEvent()

    /**
     * 檢查是否有下一週課表
     */
    data object CheckNextWeekWorkOut : HomeEvent()

    /**
     * 檢查是否有上一週課表
     */
    data object CheckPreviousWeekWorkOut : HomeEvent()

    /**
     * 前往每日提醒設定
     */
    data object GoToSetDailyNotification : HomeEvent()

    /**
     * 處理推播訊息
     */
    data class DealMessagePayload(val payload: Payload) : HomeEvent()

    /**
     * 點擊開始Slow Jogging功能
     */
    data object ClickStartSlowJogging : HomeEvent()

    /**
     * 跳去設定頁面
     */
    data object GoToSetting: HomeEvent()
}
