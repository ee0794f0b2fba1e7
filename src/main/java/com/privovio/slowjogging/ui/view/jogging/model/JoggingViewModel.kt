/*
 * Runs a timed jogging session: Init loads the saved settings and user profile and sends a
 * five-second countdown effect, then JoggingStart or a resume starts pace audio and two
 * CountDownTimers. One timer ticks every second to refresh the remaining time and ends the run.
 * The other ticks once per step interval to add steps. Timer callbacks and dialog buttons feed
 * back in as events through handleEvent, which returns a copied state or null. Fields such as
 * stepCount, startTime, user, height and both helpers persist across events, so Init must come
 * first and ViewDestroy releases what it created. Ending a run works out minutes spent, distance
 * and calories, uploads a record and offers a retry dialog if the upload fails.
 */
package com.privovio.slowjogging.ui.view.jogging.model

import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.R
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.FinishJoggingEvent
import com.privovio.slowjogging.event.event.JoggingLogEvent
import com.privovio.slowjogging.helper.PaceAudioHelper
import com.privovio.slowjogging.helper.SoundPoolHelper
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.useCase.joggingSetting.JoggingSettingUseCase
import com.privovio.slowjogging.model.useCase.rating.RatingUseCase
import com.privovio.slowjogging.model.useCase.sound.SoundUseCase
import com.privovio.slowjogging.model.useCase.user.UseCaseUser
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.model.useCase.workOutRecord.WorkOutRecordUseCase
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.launch.status.UnInternetButtonDialog
import com.privovio.slowjogging.ui.view.setJogging.model.BaseTime
import com.privovio.slowjogging.ui.view.setJogging.model.JoggingSetting
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import com.privovio.slowjogging.util.CalendarUtil
import com.privovio.slowjogging.util.TimeUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class JoggingViewModel(
    private val logger: EventLogger,
    private val joggingSettingUseCase: JoggingSettingUseCase,
    private val userUseCase: UserUseCase,
    private val workOutRecordUseCase: WorkOutRecordUseCase,
    private val soundUseCase: SoundUseCase,
    private val ratingUseCase: RatingUseCase
) : BaseViewModel<JoggingState, JoggingEvent, JoggingEffect>() {

    /**
     * Minimum spent minutes for an early end to be recorded; for example, leaving a ten-minute run
     * after 30 seconds gives 0.5 spent minutes, which is below 1, so nothing is uploaded.
     */
    private val leastTime = 1

    private var user: UseCaseUser? = null
    private var paceAudioHelper: PaceAudioHelper? = null
    private var stepCountCountDownTimer: CountDownTimer? = null
    private var finishTimeCountDownTimer: CountDownTimer? = null
    /**
     * Running step total kept outside the state so timer-driven increments accumulate;
     * CountDownFinish reads zero here as meaning the run has never started.
     */
    private var stepCount = 0L
    /**
     * Taken from the user profile in Init and 0.0 when no user loads, in which case getDistance
     * returns 0.0 for every step count.
     */
    private var height = 0.0
    /**
     * Reset in Init and sent as the record's start time, so a resend after a failed upload reuses
     * the same value.
     */
    private var startTime = System.currentTimeMillis()
    private var soundPoolHelper: SoundPoolHelper? = null

    /**
     * These collectors keep volume and audio type applied while the run plays; emissions that
     * arrive before Init creates paceAudioHelper are dropped by the null-safe call.
     */
    init {
        viewModelScope.launch {
            soundUseCase.getVolume().collectLatest {
                paceAudioHelper?.setVolume(it)
            }
        }
        viewModelScope.launch {
            soundUseCase.getAudioType().collectLatest {
                paceAudioHelper?.setAudioType(it)
            }
        }
    }

    /**
     * Placeholder values used until Init replaces them with the stored settings and the user's
     * gender.
     */
    override fun initState(): JoggingState {
        return JoggingState(
            currentBaseStepFrequency = StepFrequency150(),
            currentStepCount = 0,
            distance = 0.0,
            status = JoggingStatus.COUNTDOWN,
            millisUntilFinished = 0,
            time = Time10(),
            gender = Gender.Boy,
            spendTimeMin = 0,
        )
    }

    /**
     * Branches that only send effects or events return null instead of a state copy.
     */
    override suspend fun handleEvent(event: JoggingEvent, state: JoggingState): JoggingState? {
        return when (event) {
            is JoggingEvent.Init -> {
                startTime = System.currentTimeMillis()
                val frontEndId = userUseCase.getFrontEndId().firstOrNull() ?: ""
                user = userUseCase.getUser(frontEndId).getOrNull()
                height = user?.height ?: 0.0
                paceAudioHelper = PaceAudioHelper(event.context)
                soundPoolHelper = SoundPoolHelper(event.context)
                // Falls back to Time10 and StepFrequency150 when no setting is stored.
                val joggingSetting = joggingSettingUseCase.getJoggingSetting().firstOrNull()
                    ?: JoggingSetting(Time10(), StepFrequency150())
                // Only the countdown effect is sent here; no timer or audio starts until
                // CountDownFinish leads to JoggingStart.
                sendEffect(JoggingEffect.StartCountDownFiveSeconds)
                val gender = user?.gender ?: Gender.Boy
                // The full session length, so the display shows the whole duration before the run
                // begins.
                val allTime = getAllTime(joggingSetting.time.time)
                state.copy(
                    currentBaseStepFrequency = joggingSetting.stepFrequency,
                    currentStepCount = stepCount,
                    millisUntilFinished = allTime,
                    time = joggingSetting.time,
                    gender = gender,
                )
            }
            is JoggingEvent.SetStepFrequency -> {
                logger.logEvent(
                    JoggingLogEvent.JoggingStepChange(
                        state.currentBaseStepFrequency.frequency.toString(),
                        event.baseStepFrequency.frequency.toString()
                    )
                )
                // The new frequency is saved with the current time, so a later JoggingStart or
                // Init reads it back.
                joggingSettingUseCase.setJoggingSetting(
                    JoggingSetting(
                        state.time,
                        event.baseStepFrequency
                    )
                )
                paceAudioHelper?.setStepFrequency(event.baseStepFrequency)
                state.copy(
                    currentBaseStepFrequency = event.baseStepFrequency
                ).also {
                    val paceIntervalTime = getPaceIntervalTime(event.baseStepFrequency)
                    // Both timers are rebuilt from the last refreshed remaining time with the new
                    // interval. When the status is not START they are only created, not started,
                    // and CountDownFinish builds fresh ones on resume.
                    setCountDownTimer(
                        state.millisUntilFinished,
                        paceIntervalTime,
                        isStart = state.status == JoggingStatus.START
                    )
                }
            }
            is JoggingEvent.RefreshMillisInFutureTime -> {
                // Sent by the one-second timer; pause, resume, the spent-time maths and sendRecord
                // all read this value.
                state.copy(
                    millisUntilFinished = event.millisUntilFinished
                )
            }
            JoggingEvent.AddStepCount -> {
                // Distance is recomputed from the whole running count on each step, not added to
                // incrementally.
                stepCount += 1
                state.copy(
                    currentStepCount = stepCount,
                    distance = getDistance(stepCount)
                )
            }
            is JoggingEvent.JoggingComplete -> {
                if (event.isFullTime) {
                    // The finish sound plays only when the timer ran to the end, not on an early
                    // end.
                    soundPoolHelper?.setSource(R.raw.finish)
                }
                // Stops the pace audio and both timers, so an early end leaves nothing running.
                countDownTimerPause()
                // Only an early end can fall under the minimum; a full-time end always counts.
                val isLessLeastTime = !event.isFullTime &&
                        getSpendMin(state.time, state.millisUntilFinished) < leastTime
                val frontEndId = userUseCase.getFrontEndId().firstOrNull() ?: ""
                // Today's already-stored record, fetched between the start and end of today, so
                // the finish screen can show a day total that includes this run.
                val workOutStatistic = workOutRecordUseCase.getWorkOutRecord(
                    frontEndId,
                    CalendarUtil.getTodayStarTime(),
                    CalendarUtil.getTodayEndTime()
                ).getOrNull()
                val todayTotalSecond = workOutStatistic?.today?.secondTime ?: 0.0
                // Whole minutes only; toInt truncates, so 359 seconds counts as 5.
                val todayTotalMinInt = TimeUtil.secondsToMin(todayTotalSecond).toInt()
                var todaySpendMin = 0
                if (!isLessLeastTime) {
                    // A full run counts its configured minutes; an early end counts truncated
                    // spent minutes.
                    todaySpendMin = if (event.isFullTime) state.time.time else getSpendMin(state.time, state.millisUntilFinished).toInt()
                }
                state.run {
                    when {
                        isLessLeastTime -> {
                            // 小於時間不紀錄數據
                            copy(status = JoggingStatus.END_LEAST_TIME, dialog = null)
                        }
                        else -> {
                            // Reads the ViewModel's running count, because state has no stepCount
                            // member.
                            val stepCount = stepCount
                            // For a full run, zero remaining is passed so the spent time equals
                            // the whole duration, even if the last one-second tick did not reach
                            // zero.
                            copy(
                                currentStepCount = stepCount,
                                distance = getDistance(stepCount),
                                millisUntilFinished = if (event.isFullTime) 0 else millisUntilFinished,
                                status = if (event.isFullTime) JoggingStatus.END_FULL_TIME else JoggingStatus.END_UN_FULL_TIME,
                                todayTotalMin = todayTotalMinInt + todaySpendMin,
                                spendTimeMin = getSpendMin(
                                    state.time,
                                    if (event.isFullTime) 0 else state.millisUntilFinished
                                ).toInt()
                            ).let { newState ->
                                val result = sendRecord(newState)
                                // On a failed upload, the dialog's left button sends ResendRecord,
                                // which retries with the state built here.
                                newState.copy(
                                    dialog = if (result) {
                                        null
                                    } else {
                                        object : UnInternetButtonDialog() {
                                            override fun buttonLeftClick() {
                                                sendEvent(JoggingEvent.ResendRecord)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }.apply {
                    // Logged for every branch, including the below-minimum one, which reports
                    // "less" with todaySpendMin left at 0.
                    logger.logEvent(
                        JoggingLogEvent.JoggingFinishConfirm(
                            stepFrequency = state.currentBaseStepFrequency.frequency.toString(),
                            finish = if (status == JoggingStatus.END_FULL_TIME) "success" else "less",
                            totalMin = (todayTotalMinInt + todaySpendMin).toString(),
                            spendMin = todaySpendMin.toString()
                        )
                    )
                    // Incremented on each completion, recorded or not.
                    ratingUseCase.addJoggingFinishConfirmTriggerCount()
                }
            }
            JoggingEvent.CountDownFinish -> {
                // A zero count means the run has not begun, so a full start is triggered.
                // Otherwise the countdown came from Continue and the timers resume from the
                // remaining time.
                if (stepCount == 0L) {
                    sendEvent(JoggingEvent.JoggingStart)
                    null
                } else {
                    val paceIntervalTime = getPaceIntervalTime(state.currentBaseStepFrequency)
                    countDownTimerResume(state.millisUntilFinished, paceIntervalTime)
                    // Resuming adds no manual step, unlike JoggingStart, because the step timer
                    // skips its first tick either way.
                    state.copy(status = JoggingStatus.START)
                }
            }
            JoggingEvent.JoggingStart -> {
                // The settings are read again because SetStepFrequency may have saved a new
                // frequency during the countdown.
                val joggingSetting = joggingSettingUseCase.getJoggingSetting().firstOrNull()
                    ?: JoggingSetting(Time10(), StepFrequency150())
                paceAudioHelper?.setAudioType(AudioType.Normal)
                paceAudioHelper?.setStepFrequency(joggingSetting.stepFrequency)
                // Starts from the full configured duration, not from the state's remaining time.
                joggingStart(joggingSetting.time.time, joggingSetting.stepFrequency)
                // Counts the first step by hand, because the step timer ignores its immediate
                // first tick.
                stepCount += 1
                state.copy(
                    currentBaseStepFrequency = joggingSetting.stepFrequency,
                    currentStepCount = stepCount,
                    status = JoggingStatus.START,
                    time = joggingSetting.time,
                    gender = user?.gender ?: Gender.Boy
                )
            }
            JoggingEvent.OnClickComplete -> {
                logger.logEvent(FinishJoggingEvent.JoggingComplete())
                // A null result or false shows the home screen instead of the rating dialog.
                val isShowRatingView = ratingUseCase.getIsShowRatingDialog().firstOrNull()
                if (isShowRatingView == true) {
                    sendEffect(JoggingEffect.ShowRatingDialog)
                } else {
                    sendEffect(JoggingEffect.GoToHome)
                }
                null
            }
            JoggingEvent.OnClickContinue -> {
                logger.logEvent(JoggingLogEvent.JoggingContinue())
                // The new countdown ends in CountDownFinish, which resumes because stepCount is
                // already above zero.
                sendEffect(JoggingEffect.StartCountDownFiveSeconds)
                null
            }
            JoggingEvent.OnClickShare -> {
                logger.logEvent(FinishJoggingEvent.JoggingShare())
                sendEffect(JoggingEffect.ShareFriend)
                null
            }
            JoggingEvent.OnClickFinish -> {
                logger.logEvent(JoggingLogEvent.JoggingFinish())
                // The timers keep running while this dialog is shown. The right button ends the
                // run early, and the left one only clears the dialog.
                state.copy(
                    dialog = object : FinishButtonDialog() {
                        override fun buttonLeftClick() {
                            sendEvent(JoggingEvent.FinishDialogDismiss)
                        }

                        override fun buttonRightClick() {
                            sendEvent(JoggingEvent.JoggingComplete(false))
                        }
                    }
                )
            }
            JoggingEvent.OnClickPause -> {
                logger.logEvent(JoggingLogEvent.JoggingPause())
                // The remaining time stays at the last one-second refresh, and a later resume
                // restarts the timers from it.
                countDownTimerPause()
                state.copy(status = JoggingStatus.PAUSE)
            }
            JoggingEvent.FinishDialogDismiss -> {
                state.copy(
                    dialog = null
                )
            }
            JoggingEvent.ResendRecord -> {
                // Retries with the current state and shows the retry dialog again for as long as
                // the upload fails.
                val result = sendRecord(state)
                state.copy(
                    dialog = if (result) {
                        null
                    } else {
                        object : UnInternetButtonDialog() {
                            override fun buttonLeftClick() {
                                sendEvent(JoggingEvent.ResendRecord)
                            }
                        }
                    }
                )
            }
            JoggingEvent.ViewDestroy -> {
                // Stops the timers before the sound and audio helpers are released.
                countDownTimerPause()
                soundPoolHelper?.release()
                paceAudioHelper?.destroy()
                null
            }
        }
    }

    //<editor-fold desc="方法">
    private suspend fun joggingStart(min: Int, baseStepFrequency: BaseStepFrequency) {
        val mMillisInFuture = getAllTime(min)
        val countDownInterval = getPaceIntervalTime(baseStepFrequency)
        setCountDownTimer(
            mMillisInFuture,
            countDownInterval
        )
    }

    /**
     * With isStart false, the timers are only rebuilt and left idle. Otherwise the current volume
     * and audio type are read once and applied, then audio starts before both timers.
     */
    private suspend fun setCountDownTimer(
        mMillisInFuture: Long,
        countDownInterval: Long,
        isStart: Boolean = true
    ) {
        if (!isStart) {
            setCountDownTimerTime(mMillisInFuture, isStart)
            setCountDownTimerStepCount(mMillisInFuture, countDownInterval, isStart)
            return
        }
        // 啟動音樂
        paceAudioHelper?.apply {
            // Defaults to full volume when the flow emits nothing.
            val volume = soundUseCase.getVolume().firstOrNull() ?: 1.0f
            setVolume(volume)
        }
        paceAudioHelper?.apply {
            val audioType = soundUseCase.getAudioType().firstOrNull() ?: AudioType.Normal
            setAudioType(audioType)
        }
        paceAudioHelper?.play()
        // 開始 Timer
        setCountDownTimerTime(mMillisInFuture, isStart)
        setCountDownTimerStepCount(mMillisInFuture, countDownInterval, isStart)
    }

    private fun setCountDownTimerStepCount(
        mMillisInFuture: Long,
        countDownInterval: Long,
        isStart: Boolean = true
    ) {
        // Cancelling the old timer first prevents two timers from adding steps at once.
        stepCountCountDownTimer?.cancel()
        stepCountCountDownTimer = null
        // Android's CountDownTimer calls onTick straight after start, so the first call is skipped
        // to avoid counting a step at time zero.
        var ignoreFirstTick = true
        stepCountCountDownTimer = object : CountDownTimer(mMillisInFuture, countDownInterval) {

            override fun onTick(millisUntilFinished: Long) {
                if (ignoreFirstTick) {
                    ignoreFirstTick = false
                } else {
                    sendEvent(JoggingEvent.AddStepCount)
                }
            }

            // Left empty, because the end of the run is driven by the one-second timer.
            override fun onFinish() {

            }
        }
        if (isStart) {
            stepCountCountDownTimer?.start()
        }
    }

    private fun setCountDownTimerTime(
        mMillisInFuture: Long,
        isStart: Boolean = true
    ) {
        finishTimeCountDownTimer?.cancel()
        finishTimeCountDownTimer = null
        // Ticks once a second; its onFinish is the only source of a full-time JoggingComplete.
        finishTimeCountDownTimer = object : CountDownTimer(mMillisInFuture, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                sendEvent(JoggingEvent.RefreshMillisInFutureTime(millisUntilFinished))
            }

            override fun onFinish() {
                // 運動結束
                sendEvent(JoggingEvent.JoggingComplete(true))
            }
        }
        if (isStart) {
            finishTimeCountDownTimer?.start()
        }
    }

    /**
     * Converts the configured minutes to the millisecond span the timers use.
     */
    private fun getAllTime(min: Int): Long {
        return TimeUtil.minToMilliseconds(min)
    }

    /**
     * With 60000 ms per minute, 150 steps per minute gives a tick every 400 ms. Integer division
     * truncates, so 180 gives 333 ms.
     */
    private fun getPaceIntervalTime(baseStepFrequency: BaseStepFrequency): Long {
        // 1分=60000ms
        return TimeUtil.OneMinMilliseconds / baseStepFrequency.frequency
    }

    /**
     * Shared by pause, completion and destroy; the nulled fields let the next setCountDownTimer
     * start from a clean slate.
     */
    private fun countDownTimerPause() {
        paceAudioHelper?.pause()
        stepCountCountDownTimer?.cancel()
        stepCountCountDownTimer = null
        finishTimeCountDownTimer?.cancel()
        finishTimeCountDownTimer = null
    }

    /**
     * Always starts the timers and audio, since isStart keeps its default of true.
     */
    private suspend fun countDownTimerResume(mMillisInFuture: Long, countDownInterval: Long) {
        setCountDownTimer(
            mMillisInFuture,
            countDownInterval
        )
    }

    // 上傳紀錄資料
    private suspend fun sendRecord(state: JoggingState): Boolean {
        // A missing user gives weight 0.0, which makes getKal return 0.0 for any finite result.
        val weight = user?.weight ?: 0.0
        val frontEndId = userUseCase.getFrontEndId().firstOrNull() ?: ""
        // Distance, steps and seconds all come from the passed state, so a resend uploads the same
        // figures.
        val result = workOutRecordUseCase.updateWorkOutRecord(
            frontEndId = frontEndId,
            distance = state.distance,
            startTime = startTime, // 這容易拿到會是開始時間
            kCal = getKal(
                state.distance,
                weight,
                user?.gender ?: Gender.Boy,
                state.time,
                millisUntilFinished = state.millisUntilFinished
            ),
            step = state.currentStepCount,
            totalSecond = getSpendSecond(state.time, state.millisUntilFinished)
        )
        return result.isSuccess
    }

    private fun getSpendSecond(time: BaseTime, millisUntilFinished: Long): Double {
        // Spent time is the configured length minus the remaining time; 600000 ms total with
        // 240000 ms left gives 360000 ms, or 360 seconds.
        return TimeUtil.millisecondsToSecond(getAllTime(time.time) - millisUntilFinished)
    }

    private fun getSpendMin(time: BaseTime, millisUntilFinished: Long): Double {
        return TimeUtil.secondsToMin(getSpendSecond(time, millisUntilFinished))
    }

    private fun getKal(
        distance: Double,
        weight: Double,
        gender: Gender,
        time: BaseTime,
        millisUntilFinished: Long
    ): Double {
        // Zero spent minutes makes the Double division below produce Infinity or NaN rather than
        // throw.
        val spendTime = getSpendMin(time, millisUntilFinished)
        // 每分鐘走( 60 x里程/分鐘數 公尺)
        val metStandard = 60 * distance / spendTime
        val M = when (gender) {
            Gender.Girl -> 22.231
            Gender.Boy -> 26.331
        }
        // Continuing the example for Boy: 6.0 + 26.331 = 32.331, and at weight 60 the result is
        // 32.331 × 0.001 × 10 × 60 ≈ 19.40.
        val met = metStandard + M
        return met * 0.001 * spendTime * weight
    }

    private fun getDistance(stepCount: Long): Double {
        // Stride is half the height; for height 170 and 1000 steps, 170 × 0.5 × 1000 × 0.00001
        // gives 0.85.
        return height * 0.5 * stepCount * 0.00001
    }
    //</editor-fold>
}
