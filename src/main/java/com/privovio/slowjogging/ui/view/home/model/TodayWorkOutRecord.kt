package com.privovio.slowjogging.ui.view.home.model

/**
 * 使用者今日運動紀錄
 */
data class TodayWorkOutRecord(
    val step: Int,
    val time: Int,
    val distance: Double,
    val kcal: Int
)
