/*
 * Each workout metric pairs a string resource for its title with a fixed eventName string.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import androidx.annotation.StringRes
import com.privovio.slowjogging.R

enum class WorkOutType(@StringRes val textId: Int, val eventName: String) {
    Time(R.string.time_title, "duration"),
    Step(R.string.step_count, "step"),
    Distance(R.string.distance_title, "km"),
    KCal(R.string.consume_kcal_title, "kcal")
}
