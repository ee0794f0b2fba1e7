/*
 * Groups the two parameterless finish events, jogging_share and jogging_complete, each with a
 * fixed name.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent

class FinishJoggingEvent {
    class JoggingShare : UserEvent() {
        override val eventName: String = "jogging_share"
    }

    class JoggingComplete : UserEvent() {
        override val eventName: String = "jogging_complete"
    }
}
