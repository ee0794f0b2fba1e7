/*
 * Defines the two onboarding destinations as singleton objects, each using one string constant as
 * both its route and its nav value.
 */
package com.privovio.slowjogging.ui.view.boarding.model

sealed class BoardingNav(val route: String, val nav: String) {
    data object Boarding: BoardingNav(
        route = BOARDING,
        nav = BOARDING
    )

    data object Introduction: BoardingNav(
        route = INTRODUCTION,
        nav = INTRODUCTION
    )


    companion object {
        private const val BOARDING = "boarding"
        private const val INTRODUCTION = "introduction"

        /**
         * Lists Introduction before Boarding.
         */
        fun allValues() = listOf(
            Introduction,
            Boarding
        )
    }
}
