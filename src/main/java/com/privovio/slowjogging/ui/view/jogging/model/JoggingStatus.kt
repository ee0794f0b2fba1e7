package com.privovio.slowjogging.ui.view.jogging.model

/**
 * 紀錄目前跑步的狀態
 */
enum class JoggingStatus {
    // 等待開始(倒數)
    COUNTDOWN,

    // 跑步中
    START,

    // 暫停中
    PAUSE,

    // 未完跑 任務 (時間到 ->彈窗)
    END_UN_FULL_TIME,

    // 完跑任務 (時間到 ->彈窗)
    END_FULL_TIME,

    // 跑步結束了(到點了(已用時間+內建排除休息時間))
    END_LEAST_TIME
}
