/*
 * Drives the home screen: on creation it loads the user, today's totals and the current week's
 * chart data into one HomeState, then turns each screen event into a new state, or null when it
 * only sends one-off effects such as navigation. Week records fetched from WorkOutRecordUseCase
 * are cached by week start time in chartUseCaseRecord. getWeekUseCaseRecord reads that cache,
 * fetches only on a miss, and turns the list into chart values through a display strategy picked
 * by WorkOutType. Switching type or moving between weeks reuses cached weeks. An optional
 * notification payload is sent as an event shortly after start-up.
 */
package com.privovio.slowjogging.ui.view.home

import androidx.lifecycle.viewModelScope
import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.BroadcastLogEvent
import com.privovio.slowjogging.event.event.ReviewLogEvent
import com.privovio.slowjogging.event.event.HomeEvent as HomeLogEvent
import com.privovio.slowjogging.ext.getPathNav
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.model.useCase.workOutRecord.WorkOutRecordUseCase
import com.privovio.slowjogging.notification.Payload
import com.privovio.slowjogging.ui.view.NavPath
import com.privovio.slowjogging.ui.view.home.model.HomeEffect
import com.privovio.slowjogging.ui.view.home.model.HomeEvent
import com.privovio.slowjogging.ui.view.home.model.HomeState
import com.privovio.slowjogging.ui.view.home.model.HomeUser
import com.privovio.slowjogging.ui.view.home.model.TodayWorkOutRecord
import com.privovio.slowjogging.ui.view.home.model.chart.WeekWorkOutChatState
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.DistanceDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.KcalDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.StepDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.TimeDisplayStrategy
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.WeekWorkOut
import com.privovio.slowjogging.util.CalendarUtil
import com.privovio.slowjogging.util.TimeUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The payload is nullable; only a non-null one is turned into a DealMessagePayload event during
 * init.
 */
class HomeViewModel(
    private val eventLogger: EventLogger,
    private val payload: Payload?,
    private val userUseCase: UserUseCase,
    private val workOutRecordUseCase: WorkOutRecordUseCase,
    private val alarmUseCase: AlarmUseCase
) :
    BaseViewModel<HomeState, HomeEvent, HomeEffect>() {

    // 預存一周資料，保留每一周撈一次
    private val chartUseCaseRecord = mutableMapOf<Long, List<UseCaseRecord>>()
    /**
     * Computed once when the view model is built; CheckNextWeekWorkOut compares against it to stop
     * paging past this week.
     */
    private val currentStartTime = CalendarUtil.getCurrentWeekTimeMillis().first

    /**
     * Set by initHomeState from the first value of the user flow, or an empty string when that
     * flow emits nothing; every record fetch in this class uses it.
     */
    private var frontEndId: String = ""

    init {
        viewModelScope.launch {
            // initHomeState starts its own coroutine and returns at once, so the 500 ms delay
            // counts from this point, not from the end of loading. The payload event may therefore
            // be handled before InitHomeState arrives.
            initHomeState()

            if (payload == null) return@launch
            delay(500)
            // 稍作延遲後再處理推播 payload
            sendEvent(HomeEvent.DealMessagePayload(payload))
        }
    }

    /**
     * Placeholder state used until initHomeState sends its built state.
     */
    override fun initState(): HomeState {
        return HomeState.default
    }

    /**
     * 處理事件並更新狀態
     *
     * @param event 事件來源資訊
     * @param state 當前的狀態資訊
     * @return 新的狀態資訊
     */
    override suspend fun handleEvent(event: HomeEvent, state: HomeState): HomeState? {
        // Branches that only send effects return null instead of a state.
        return when (event) {
            // 初始化 Home 首頁
            is HomeEvent.InitHomeState -> {
                // Replaces the whole state with the one built in initHomeState.
                event.homeState
            }
            // 被查看的 daily 資訊
            is HomeEvent.ClickDailyWorkOut -> {
                // Logs the workout type shown before the click; the type itself is not changed
                // here.
                eventLogger.logEvent(
                    HomeLogEvent.DataStepClick(
                        state.weekWorkOutChatState.workOutType
                    )
                )
                state.copy(
                    weekWorkOutChatState = state.weekWorkOutChatState.copy(clickedDailyIndex = event.clickedDailyIndex)
                )
            }
            // 取消查看 dailyWorkOut 資訊
            HomeEvent.DismissDailyWorkOut -> {
                state.copy(
                    weekWorkOutChatState = state.weekWorkOutChatState.copy(clickedDailyIndex = null)
                )
            }
            // 點擊開始慢跑
            HomeEvent.ClickStartSlowJogging -> {
                sendEffect(effect = HomeEffect.GoToSlowJoggingPage)
                null
            }
            // 點擊設定
            HomeEvent.GoToSetting -> {
                eventLogger.logEvent(ReviewLogEvent.SetEnter())
                sendEffect(effect = HomeEffect.GoToSettingPage)
                null
            }
            is HomeEvent.DealMessagePayload -> {
                val payload = event.payload
                // getPathNav may resolve to null, in which case only the click log below can
                // happen.
                val navPath: NavPath? = payload.getPathNav()

                payload.targetType?.let { targetType ->
                    eventLogger.logEvent(BroadcastLogEvent.BroadcastClick(targetType.toString()))
                }

                // 由於裡面還有包一個 url 需要 webview, 因此需要如此處理
                if (
                    navPath is NavPath.Home &&
                    (navPath.webViewUrl != null || navPath.webViewAppUrl != null)
                ) {
                    navPath.webViewUrl?.let {
                        sendEffect(HomeEffect.WebView(it))
                    }

                    navPath.webViewAppUrl?.let {
                        sendEffect(HomeEffect.WebViewInApp(it))
                    }
                    // A Home path that carries a URL opens only web views. Both effects are sent
                    // when both URLs are set, and no JumpPage follows.
                    return null
                }

                // Any other resolved path, including Home without URLs, becomes a JumpPage.
                navPath?.let {
                    sendEffect(HomeEffect.JumpPage(it))
                }

                null
            }
            is HomeEvent.ChangeDisplayStrategy -> {
                eventLogger.logEvent(
                    HomeLogEvent.DataSwitch(
                        event.workOutType
                    )
                )

                val startTime = state.weekWorkOutChatState.startTime
                val endTime = state.weekWorkOutChatState.endTime
                // The week range stays the same and only the strategy changes, so the cached
                // records for this start time are reused without a new fetch.
                val weekWorkOut = getWeekUseCaseRecord(event.workOutType, startTime, endTime)
                // 切換 displayStrategy，也切換 workOutType
                state.copy(
                    weekWorkOutChatState = state.weekWorkOutChatState.copy(
                        weekWorkOut = weekWorkOut,
                        workOutType = event.workOutType
                    )
                )
            }
            is HomeEvent.ShowWorkOutTypeMenu -> {
                state.copy(
                    weekWorkOutChatState = state.weekWorkOutChatState.copy(
                        showWorkOutTypeMenu = event.isShow
                    )
                )
            }
            is HomeEvent.CheckPreviousWeekWorkOut -> {
                val selectedStartTime = state.weekWorkOutChatState.startTime
                val workOutType = state.weekWorkOutChatState.workOutType

                eventLogger.logEvent(
                    HomeLogEvent.DataWeekBack(
                        workOutType
                    )
                )
                // The new range is derived from the start time currently held in the chart state,
                // so repeated clicks step back one week at a time.
                val (startTime, endTime) = CalendarUtil.getPreviousWeekTimeMillis(selectedStartTime)
                val weekWorkOut = getWeekUseCaseRecord(workOutType, startTime, endTime)
                state.copy(
                    weekWorkOutChatState = state.weekWorkOutChatState.copy(
                        startTime = startTime,
                        endTime = endTime,
                        weekWorkOut = weekWorkOut
                    )
                )
            }
            is HomeEvent.CheckNextWeekWorkOut -> {
                val selectedStartTime = state.weekWorkOutChatState.startTime
                // 如已為本週，點擊下一周要沒作用
                if (selectedStartTime == currentStartTime) {
                    return null
                }
                // Only reached when the shown week is not the one marked by currentStartTime.
                val (startTime, endTime) = CalendarUtil.getNextWeekTimeMillis(selectedStartTime)
                val workOutType = state.weekWorkOutChatState.workOutType
                val weekWorkOut = getWeekUseCaseRecord(workOutType, startTime, endTime)
                state.copy(
                    weekWorkOutChatState = state.weekWorkOutChatState.copy(
                        startTime = startTime,
                        endTime = endTime,
                        weekWorkOut = weekWorkOut
                    )
                )
            }
            HomeEvent.GoToSetDailyNotification -> {
                // Marks the notification as set before navigating. Clearing the dialog flag keeps
                // it from showing again from this state.
                alarmUseCase.setHasSetDailyNotification()
                sendEffect(effect = HomeEffect.GoToSetNotificationPage)

                state.copy(isShowSetDailyNotificationDialog = false)
            }
        }
    }

    private fun initHomeState() {
        viewModelScope.launch {
            // firstOrNull takes a single emission and then stops collecting.
            frontEndId = userUseCase.getFrontEndId().firstOrNull() ?: ""

            // mapCatching turns any exception from recordUserInfo or from parsing the year into a
            // failure, and HomeUser.default is then used. The timestamp is multiplied by 1000 to
            // get milliseconds before it is formatted as a four-digit year, for example "1990"
            // becomes 1990.
            val user = userUseCase.getUser(frontEndId).mapCatching {
                eventLogger.recordUserInfo(
                    gender = it.gender.name,
                    birth = CalendarUtil.formatTimeInMillisToDate(
                        it.birthTimestamp * 1000,
                        "yyyy"
                    ).toInt(),
                    name = it.name
                )
                HomeUser(
                    name = it.name,
                    gender = it.gender
                )
            }.getOrNull() ?: HomeUser.default
            val (startTime, endTime) = CalendarUtil.getCurrentWeekTimeMillis()
            // One fetch supplies both today's totals and the week list. The list is cached under
            // startTime, so the getWeekUseCaseRecord call below hits the cache instead of fetching
            // again.
            val records = workOutRecordUseCase.getWorkOutRecord(frontEndId, startTime, endTime)
                .getOrNull()
            // 記錄
            records?.records?.let { record ->
                chartUseCaseRecord[startTime] = record
            }
            // 取得今日資訊
            val todayUseCaseRecord =
                records?.today
            val step = todayUseCaseRecord?.step?.toInt() ?: 0
            // Converts seconds to minutes through TimeUtil, then truncates the result to Int.
            // Every missing part of today's record falls back to zero.
            val minutes = todayUseCaseRecord?.let { TimeUtil.secondsToMin(it.secondTime).toInt() } ?: 0
            val distance = todayUseCaseRecord?.distance ?: 0.0
            val kcal = todayUseCaseRecord?.kCal?.toInt() ?: 0
            val todayWorkOutRecord = TodayWorkOutRecord(step, minutes, distance, kcal)
            // 設定當前 displayModel 是 Time
            val curDisplayModel = WorkOutType.Time
            // Returns null when the fetch failed or had no records, leaving the chart without
            // data.
            val weekWorkOutRecord = getWeekUseCaseRecord(curDisplayModel, startTime, endTime)
            // 取得開始/結束時間; without records the chart keeps this week's range
            val firstDayTimeMillis = records?.records?.firstOrNull()?.workOutDate ?: startTime
            // With records, the range runs from the first record's date to the last record's date
            // instead of the computed week bounds.
            val lastDayTimeMillis = records?.records?.lastOrNull()?.workOutDate ?: endTime
            val weekWorkOutChatState =
                WeekWorkOutChatState(
                    clickedDailyIndex = null,
                    startTime = firstDayTimeMillis,
                    endTime = lastDayTimeMillis,
                    weekWorkOut = weekWorkOutRecord,
                    showWorkOutTypeMenu = false,
                    workOutType = WorkOutType.Time
                )
            // A missing stored value counts as not set, so the dialog is shown.
            val hasSetNotification = alarmUseCase.getHasSetDailyNotification().firstOrNull() ?: false
            val homeState = HomeState(
                user = user,
                todayWorkOutRecord = todayWorkOutRecord,
                weekWorkOutChatState = weekWorkOutChatState,
                isShowSetDailyNotificationDialog = !hasSetNotification
            )
            // The built state goes through handleEvent like every other update rather than being
            // assigned directly.
            sendEvent(HomeEvent.InitHomeState(homeState))
        }
    }

    /**
     * 撈到一周的 workOutRecord
     */
    private suspend fun getWeekUseCaseRecord(
        workOutType: WorkOutType,
        startTime: Long,
        endTime: Long
    ): WeekWorkOut? {
        // The cache is keyed only by startTime; endTime is used only when fetching on a miss.
        val useCaseRecord = chartUseCaseRecord[startTime] ?: run {
            val records =
                workOutRecordUseCase.getWorkOutRecord(frontEndId, startTime, endTime).getOrNull()
            // A failed fetch or a null list leaves the cache untouched and returns null, so the
            // next call for that week fetches again.
            records?.records?.let {
                chartUseCaseRecord[startTime] = it

                it
            }
        } ?: return null
        // The when covers all four WorkOutType values, so every type maps to exactly one strategy
        // over the same record list.
        val displayStrategy =
            when (workOutType) {
                WorkOutType.Distance -> DistanceDisplayStrategy(useCaseRecord)
                WorkOutType.KCal -> KcalDisplayStrategy(useCaseRecord)
                WorkOutType.Step -> StepDisplayStrategy(useCaseRecord)
                WorkOutType.Time -> TimeDisplayStrategy(useCaseRecord)
            }

        // Each strategy builds the week's chart values from the records for its own measure.
        return displayStrategy.getWeekWorkOutRecord()
    }

}
