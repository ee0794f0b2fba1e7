/*
 * Settings and review events: the set_ events carry only a name, as do the review prompt and store
 * events, while the score event is the only one with a parameter.
 */
package com.privovio.slowjogging.event.event

import com.privovio.slowjogging.event.UserEvent

class ReviewLogEvent {
    /**
     * Every event here defines its name with a getter that returns a constant, so it behaves like
     * a stored property.
     */
    class SetCopyright : UserEvent() {
        override val eventName: String
            get() = "set_copyright"
    }

    class SetEnter : UserEvent() {
        override val eventName: String
            get() = "set_enter"
    }

    class SetMail : UserEvent() {
        override val eventName: String
            get() = "set_mail"
    }

    class SetPrivacy : UserEvent() {
        override val eventName: String
            get() = "set_privacy"
    }

    class SetReview : UserEvent() {
        override val eventName: String
            get() = "set_review"
    }

    class SetService : UserEvent() {
        override val eventName: String
            get() = "set_service"
    }

    class SetTime : UserEvent() {
        override val eventName: String
            get() = "set_time"
    }

    class SetShareClick : UserEvent() {
        override val eventName: String
            get() = "set_share_click"
    }

    class ReviewSuggestPopUp : UserEvent() {
        override val eventName: String
            get() = "review_suggest_pop_up"
    }

    class ReviewSuggestSend : UserEvent() {
        override val eventName: String
            get() = "review_suggest_send"
    }

    class ReviewPopUp : UserEvent() {
        override val eventName: String
            get() = "review_pop_up"
    }

    /**
     * The score Int is turned into text under the key is, so a score of 4 is sent as the string 4;
     * no range is enforced here.
     */
    class ReviewScoreSend(`is`: Int) : UserEvent() {
        init {
            setParameters("is" to `is`.toString())
        }

        override val eventName: String
            get() = "review_score_send"
    }

    /**
     * review_store_go and review_store_back are separate parameterless events, so matching a go
     * with its back is left to the analytics side.
     */
    class ReviewStoreGo : UserEvent() {
        override val eventName: String
            get() = "review_store_go"
    }

    class ReviewStoreBack : UserEvent() {
        override val eventName: String
            get() = "review_store_back"
    }
}
