/*
 * Defines the jogging-session events; those with constructor arguments copy them as strings into
 * their parameter map once at construction, under short keys that often differ from the argument
 * names, and the rest send only a fixed name.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent

class JoggingLogEvent {
    /**
     * All three values arrive already formatted as strings; nothing here checks or converts them.
     */
    class JoggingReadyGo(time: String, step: String, from: String) : UserEvent() {
        init {
            setParameters(
                "time" to time,
                "step" to step,
                "from" to from
            )
        }

        override val eventName: String = "jogging_ready_go"
    }

    class JoggingStart : UserEvent() {
        override val eventName: String = "jogging_start"
    }

    class JoggingStepChange(from: String, to: String) : UserEvent() {
        init {
            setParameters(
                "from" to from,
                "to" to to
            )
        }

        override val eventName: String = "jogging_step_change"
    }

    class JoggingPause : UserEvent() {
        override val eventName: String = "jogging_pause"
    }

    class JoggingContinue : UserEvent() {
        override val eventName: String = "jogging_continue"
    }

    class JoggingFinish : UserEvent() {
        override val eventName: String = "jogging_finish"
    }

    /**
     * finish is sent under the key "is".
     */
    class JoggingFinishConfirm(
        stepFrequency: String,
        finish: String,
        totalMin: String,
        spendMin: String
    ) : UserEvent() {
        init {
            // Keys are shortened from the argument names: stepFrequency becomes step, totalMin
            // becomes total and spendMin becomes time, so the analytics backends see these keys,
            // not the names.
            setParameters(
                "step" to stepFrequency,
                "is" to finish,
                "total" to totalMin,
                "time" to spendMin
            )
        }

        override val eventName: String = "jogging_finish_confirm"
    }

    class JoggingVolumeClose(to: String) : UserEvent() {
        init {
            setParameters("to" to to)
        }

        override val eventName: String = "jogging_volume_close"
    }

    /**
     * The parameter is written with backticks because is is a Kotlin keyword; its value is sent
     * under the key is.
     */
    class JoggingVolume(`is`: String) : UserEvent() {
        init {
            setParameters("is" to `is`)
        }

        override val eventName: String = "jogging_volume"
    }

    class JoggingTutorialEnter() : UserEvent() {
        override val eventName: String = "jogging_tutorial_enter"
    }

    class JoggingStartConfirm() : UserEvent() {
        override val eventName: String = "jogging_start_confirm"
    }

    class JoggingSoundClick : UserEvent() {
        override val eventName: String
            get() = "jogging_sound_click"
    }

    /**
     * Old and new audio types map to from and to, so the order of the two arguments decides which
     * is which.
     */
    class JoggingSoundConfirm(oldAudioType: String, newAudioType: String) : UserEvent() {
        init {
            setParameters("from" to oldAudioType, "to" to newAudioType)
        }

        override val eventName: String
            get() = "jogging_sound_confirm"
    }
}
