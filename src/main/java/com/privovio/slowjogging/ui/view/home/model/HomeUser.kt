/*
 * Holds the user's name and gender for the home screen.
 */
package com.privovio.slowjogging.ui.view.home.model

import com.privovio.slowjogging.model.Gender

data class HomeUser(
    val name: String,
    val gender: Gender
) {
    companion object {
        /**
         * Same values as the user in HomeState.default.
         */
        val default: HomeUser = HomeUser(
            name = "",
            gender = Gender.Girl
        )
    }
}
