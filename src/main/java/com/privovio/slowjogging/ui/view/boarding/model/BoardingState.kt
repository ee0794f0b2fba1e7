/*
 * Holds the onboarding UI state: current course step, button visibility and gathered user info;
 * default starts at the Name step with the button hidden.
 */
package com.privovio.slowjogging.ui.view.boarding.model

import com.privovio.slowjogging.model.mvi.UiState

data class BoardingState(
    val course: BoardingCourse,
    val isShowButton: Boolean,
    val userInfo: UserInfo
): UiState {
    companion object {
        val default = BoardingState(
            course = BoardingCourse.Name,
            isShowButton = false,
            userInfo = UserInfo.default
        )
    }
}
