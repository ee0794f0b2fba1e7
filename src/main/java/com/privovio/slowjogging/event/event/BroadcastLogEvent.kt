/*
 * Groups the two broadcast events, arrival and click, which share one parameter key, targetType,
 * and differ only in the event name sent.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent

class BroadcastLogEvent {
    class BroadcastArrive(targetType: String) : UserEvent() {
        init {
            setParameters("targetType" to targetType)
        }

        override val eventName: String
            get() = "broadcast_arrive"
    }

    class BroadcastClick(targetType: String) : UserEvent() {
        init {
            setParameters("targetType" to targetType)
        }

        override val eventName: String
            get() = "broadcast_click"
    }
}
