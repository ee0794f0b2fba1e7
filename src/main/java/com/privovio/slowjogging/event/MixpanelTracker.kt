/*
 * Wraps one Mixpanel instance, created from a project token string resource, to send events and
 * set people-profile properties.
 */
package com.privovio.slowjogging.event

import android.content.Context
import com.privovio.slowjogging.R
import com.mixpanel.android.mpmetrics.MixpanelAPI

class MixpanelTracker(
    context: Context
) {
    private val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(
        context,
        context.getString(R.string.mixpanel_project_token_release),
        true
    )

    fun logEvent(userEvent: UserEvent) {
        // Events with no parameters go through track; otherwise the string map is sent as event
        // properties.
        if (userEvent.parameters.isEmpty())
            mixpanel.track(userEvent.eventName)
        else
            mixpanel.trackMap(userEvent.eventName, userEvent.parameters)
    }

    fun recordUserInfo(gender:String, birth:Int, name:String){
        mixpanel.people.set("\$name", name)
        mixpanel.people.set("\$gender", gender)
        // Birth is sent as its decimal text.
        mixpanel.people.set("\$birth", birth.toString())
    }


}
