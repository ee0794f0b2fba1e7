/*
 * Closed set of UI events for the jogging screen, built as a sealed UiEvent hierarchy so a `when`
 * over them can be exhaustive. Most events are parameterless singletons, while Init,
 * JoggingComplete, SetStepFrequency and RefreshMillisInFutureTime are data classes that carry a
 * value.
 */
package com.privovio.slowjogging.ui.view.jogging.model

import android.content.Context
import com.privovio.slowjogging.model.mvi.UiEvent
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency

sealed class JoggingEvent : UiEvent {
    data class Init(val context: Context) : JoggingEvent()
    data object JoggingStart : JoggingEvent()
    data class JoggingComplete(val isFullTime: Boolean) : JoggingEvent()
    data object OnClickPause : JoggingEvent()
    data object OnClickContinue : JoggingEvent()
    data object OnClickFinish : JoggingEvent()
    data object OnClickComplete : JoggingEvent()
    data object OnClickShare : JoggingEvent()
    data object ResendRecord : JoggingEvent()
    data class SetStepFrequency(val baseStepFrequency: BaseStepFrequency) : JoggingEvent()
    data object AddStepCount : JoggingEvent()
    /**
     * Carries a millisecond count as a Long, so long time spans do not overflow an Int.
     */
    data class RefreshMillisInFutureTime(val millisUntilFinished: Long) : JoggingEvent()
    data object CountDownFinish : JoggingEvent()
    data object FinishDialogDismiss : JoggingEvent()
    data object ViewDestroy : JoggingEvent()
}
