/*
 * Onboarding step events; all but one send only a fixed name, and the time confirmation sends the
 * chosen time as one string.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent

class OnBoardingLogEvent {
    class OnBoardingStart : UserEvent() {
        override val eventName: String = "onboarding_start"
    }

    class OnBoardingAllowNotification : UserEvent() {
        /**
         * The sent name ends in notifications, plural, unlike the class name.
         */
        override val eventName: String = "onboarding_allow_notifications"
    }

    class OnBoardingNameNext : UserEvent() {
        override val eventName: String = "onboarding_name_next"
    }

    class OnBoardingAgeNext : UserEvent() {
        override val eventName: String = "onboarding_age_next"
    }

    class OnBoardingBodyNext : UserEvent() {
        override val eventName: String = "onboarding_body_next"
    }

    class OnBoardingSportNext : UserEvent() {
        override val eventName: String = "onboarding_sport_next"
    }

    class OnboardingTimeConfirm(hour: Int, min: Int) :
        UserEvent() {

        init {
            // Hour and minute are joined without zero padding, so hour 7 and minute 5 give 7:5
            // rather than 07:05.
            setParameters("is" to "$hour:$min")
        }

        override val eventName: String
            get() = "onboarding_time_confirm"
    }

    class OnboardingPlanNext : UserEvent() {
        override val eventName: String
            get() = "onboarding_plan_next"
    }
}
