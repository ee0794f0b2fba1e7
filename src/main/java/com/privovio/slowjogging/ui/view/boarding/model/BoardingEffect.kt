/*
 * One-off onboarding actions for the screen: go home, show a toast from a string resource ID, or
 * check permission.
 */
package com.privovio.slowjogging.ui.view.boarding.model

import androidx.annotation.StringRes
import com.privovio.slowjogging.model.mvi.UiEffect

sealed class BoardingEffect : UiEffect {
    data object GoToHomePage : BoardingEffect()

    data class ShowToast(@StringRes val textId: Int) : BoardingEffect()

    data object CheckPermission : BoardingEffect()
}
