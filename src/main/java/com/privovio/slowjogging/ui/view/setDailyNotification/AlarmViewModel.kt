/*
 * Turns each event on the daily notification page into either a copied AlarmState or one-time
 * effects, starting from a state with the permission dialog hidden. Only the showPermissionDialog
 * flag ever changes. Events that just emit effects, or save the chosen time through alarmUseCase,
 * return null instead of a state.
 */
package com.privovio.slowjogging.ui.view.setDailyNotification

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.R
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase

/**
 * 設定每日通知
 */
class AlarmViewModel(
    private val alarmUseCase: AlarmUseCase,
) : BaseViewModel<AlarmState, AlarmEvent, AlarmEffect>() {
    override fun initState(): AlarmState = AlarmState(false)

    override suspend fun handleEvent(
        event: AlarmEvent,
        state: AlarmState
    ) :AlarmState? {
        return when(event) {
            is AlarmEvent.SetTimeComplete -> {
                // The permission check effect is sent first, but the time (e.g. hour 7, min 30) is
                // saved here whatever that check turns out to be.
                sendEffect(AlarmEffect.CheckNotificationPermission)
                alarmUseCase.setAlarmTime(event.hour, event.min)
                null
            }
            is AlarmEvent.ShowPermissionDialog -> state.copy(showPermissionDialog = true)
            AlarmEvent.ClickGoOpenPermission -> {
                sendEffect(AlarmEffect.OpenSystemSetting)
                null
            }
            is AlarmEvent.GoBackPreviousPage -> {
                if (event.isSuccess) {
                    // When isSuccess is true, the completion toast is emitted before the
                    // page-closing effect.
                    sendEffect(AlarmEffect.Toast(R.string.set_daily_notification_complete))
                }
                sendEffect(AlarmEffect.BackToPreviousPage)
                // Leaving the page clears the dialog flag, the same as PermissionDialogDismiss.
                state.copy(showPermissionDialog = false)
            }
            AlarmEvent.PermissionDialogDismiss -> state.copy(showPermissionDialog = false)
        }
    }
}
