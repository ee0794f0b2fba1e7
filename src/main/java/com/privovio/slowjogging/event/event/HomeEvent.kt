/*
 * Events of the home chart: three take a WorkOutType and send its eventName as the only parameter,
 * and the today-click event sends none.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType

class HomeEvent {
    class DataSwitch(workOutType: WorkOutType) : UserEvent() {
        init {
            // The switch event stores the work-out type under the key to, while the step-click and
            // week-back events use is.
            setParameters("to" to workOutType.eventName)
        }

        override val eventName: String
            get() = "data_switch"
    }

    class DataStepClick(workOutType: WorkOutType) : UserEvent() {
        init {
            setParameters("is" to workOutType.eventName)
        }

        override val eventName: String
            get() = "data_step_click"
    }

    class DataWeekBack(workOutType: WorkOutType) : UserEvent() {
        init {
            setParameters("is" to workOutType.eventName)
        }

        override val eventName: String
            get() = "data_week_back"
    }

    class DataTodayClick() : UserEvent() {
        override val eventName: String
            get() = "data_today_click"
    }
}
