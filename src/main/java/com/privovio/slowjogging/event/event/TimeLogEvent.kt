/*
 * Time-reminder events; three of the four take a from source and offer data object singletons for
 * the fixed sources pop_up and set.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent

class TimeLogEvent {

    open class TimePopUp : UserEvent() {
        override val eventName: String
            get() = "time_pop_up"
    }

    /**
     * The class stays open so callers may also pass any other source string.
     */
    open class TimePopUpConfirm(from:String) : UserEvent() {
        init {
            setParameters("from" to from)
        }

        /**
         * Each data object is one shared instance whose parameters are set once in the inherited
         * init, so reusing it for every log sends the same map.
         */
        data object PopUp : TimePopUpConfirm("pop_up")

        data object Set : TimePopUpConfirm("set")

        override val eventName: String
            get() = "time_pop_up_confirm"


    }

    open class TimeNotificationPopUp(from:String) : UserEvent(){
        init {
            setParameters("from" to from)
        }

        data object PopUp : TimeNotificationPopUp("pop_up")

        data object Set : TimeNotificationPopUp("set")

        override val eventName: String
            get() = "time_notification_pop_up"
    }

    open class TimeNotificationOpenClick(from:String) : UserEvent(){
        init {
            setParameters("from" to from)
        }

        data object PopUp : TimeNotificationOpenClick("pop_up")

        data object Set : TimeNotificationOpenClick("set")

        override val eventName: String
            get() = "time_notification_open_click"
    }

}
