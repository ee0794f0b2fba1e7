/*
 * Navigation destinations form a sealed hierarchy in which each destination carries two strings:
 * `route`, the pattern it is registered under, and `nav`, the concrete path used to navigate
 * there. Most destinations pass the same constant for both. `SetAlarm` is the exception: its route
 * holds an argument placeholder, and its nav fills that placeholder in. `allValues` supplies one
 * instance of each subtype so that callers can walk every route.
 */
package com.privovio.slowjogging.ui.view

import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom

sealed class NavPath(val route: String, val nav: String) {
    data object Launch : NavPath(LAUNCH, LAUNCH)

    data class Home(
        val webViewUrl: String? = null,
        val webViewAppUrl: String? = null
    ) : NavPath(HOME, HOME)

    data object Tutorial : NavPath(TUTORIAL, TUTORIAL)

    /**
     * The route keeps the literal placeholder "set_alarm/{set_alarm_from}", while nav substitutes
     * the enum ordinal. For example, an entry with ordinal 2 yields "set_alarm/2", so the argument
     * reaches the screen as a number rather than as a name.
     */
    data class SetAlarm(val setAlarmFrom: SetAlarmFrom) : NavPath(
        "$SET_ALARM/{$SET_ALARM_FROM}",
        "$SET_ALARM/${setAlarmFrom.ordinal}"
    )

    data object Jogging : NavPath(JOGGING, JOGGING)

    data object SetJogging : NavPath(SET_JOGGING, SET_JOGGING)

    data object Boarding : NavPath(BOARDING, BOARDING)

    data object MyInfo : NavPath(MY_INFO, MY_INFO)

    companion object {
        /**
         * The arguments passed here, such as `Home()` with null URLs and `SetAlarmFrom.Boarding`,
         * do not affect `route`, which is built only from constants.
         */
        fun allValues(): List<NavPath> {
            return listOf(
                Launch,
                Home(),
                Tutorial,
                Jogging,
                SetJogging,
                Boarding,
                MyInfo,
                SetAlarm(SetAlarmFrom.Boarding)
            )
        }

        private const val LAUNCH = "launch"
        private const val HOME = "home"
        private const val TUTORIAL = "tutorial"
        private const val JOGGING = "jogging"
        private const val SET_JOGGING = "set_jogging"
        private const val BOARDING = "boarding"
        private const val MY_INFO = "my_info"
        private const val SET_ALARM = "set_alarm"
        /**
         * This is the only public constant, so code outside this class can read the alarm argument
         * under the same key the route declares.
         */
        const val SET_ALARM_FROM = "set_alarm_from"
    }
}
