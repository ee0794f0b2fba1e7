/*
 * Runs a countdown on an Android CountDownTimer and turns its callbacks back into events. Each
 * tick stores the remaining time in state. Finishing stores zero and then emits the end effect. A
 * coroutine started at construction forwards every volume emission as a SetSound event.
 */
package com.privovio.slowjogging.ui.view.jogging.model.countDown

import android.os.CountDownTimer

import androidx.lifecycle.viewModelScope

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.model.useCase.sound.SoundUseCase

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull

/**
 * 倒數計時器
 *
 * @property soundUseCase 聲音
 */
class CountDownViewModel(
    private val soundUseCase: SoundUseCase,
) : BaseViewModel<CountDownState, CountDownEvent, CountDownEffect>() {

    /**
     * Only one timer is kept; startCountDownTimer cancels it before replacing it, and onCleared
     * cancels it too.
     */
    private var countDownTimer: CountDownTimer? = null

    private var stopTime: Long? = null

    init {
        viewModelScope.launch {
            soundUseCase.getVolume().collect {
                sendEvent(CountDownEvent.SetSound(it))
            }
        }
    }

    override fun initState(): CountDownState = CountDownState(
        timeInMillis = null,
        sound = null,
    )

    override suspend fun handleEvent(
        event: CountDownEvent,
        state: CountDownState
    ): CountDownState? =
        when (event) {
            is CountDownEvent.SetCountDownTime -> state.copy(timeInMillis = event.timeInMillis)
            CountDownEvent.CountDownEnd -> {
                sendEffect(CountDownEffect.CountDownEnd)
                null
            }

            is CountDownEvent.CountDownStart -> {
                // A given duration starts a fresh timer; with null, a timer starts only if
                // stopTime holds a value.
                if (event.timeInMillis != null) {
                    startCountDownTimer(event.timeInMillis)
                } else {
                    stopTime?.let {
                        startCountDownTimer(it)
                    }
                }

                stopTime = null
                null
            }

            is CountDownEvent.SetSound -> {
                // The SetSound payload is ignored; the first volume emitted is read instead, or 1f
                // if the flow ends empty.
                val volume = soundUseCase.getVolume().firstOrNull()
                state.copy(sound = volume ?: 1f)
            }
        }

    override fun onCleared() {
        countDownTimer?.cancel()
        super.onCleared()
    }

    private fun startCountDownTimer(timeInMillis: Long) {
        countDownTimer?.cancel()
        // The 1 ms interval makes onTick report the remaining time as often as the timer fires.
        countDownTimer = object : CountDownTimer(timeInMillis, 1) {
            override fun onTick(millisUntilFinished: Long) {
                sendEvent(CountDownEvent.SetCountDownTime(millisUntilFinished))
            }

            override fun onFinish() {
                // The last tick can stay above zero, so zero is written before the end event.
                sendEvent(CountDownEvent.SetCountDownTime(0))
                sendEvent(CountDownEvent.CountDownEnd)
            }
        }.start()
    }
}
