/*
 * Forwards each UserEvent to two analytics backends, Mixpanel first and then Firebase, and passes
 * user profile fields to Mixpanel only.
 */
package com.privovio.slowjogging.event

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class EventLogger(
    private val context: Context,
    private val mixpanelTracker: MixpanelTracker,
    private val firebaseAnalytics: FirebaseAnalytics
) {
    fun logEvent(userEvent: UserEvent) {
        mixpanelTracker.logEvent(userEvent)
        logFirebase(userEvent)
    }

    private fun logFirebase(event: UserEvent) {
        val param = event.parameters
        val bundle = Bundle().apply {
            param.forEach {
                // Each parameter becomes a string extra in the Bundle, so Firebase receives no
                // numeric values.
                putString(it.key, it.value)
            }
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    fun recordUserInfo(gender:String, birth:Int, name:String){
        mixpanelTracker.recordUserInfo(gender, birth, name)
    }
}
