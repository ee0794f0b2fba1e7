// Stand-in for the maker library com.privovio.backend2, not served by any registry: only the members this app calls.
package com.privovio.backend2.base.model.manager

import android.app.Application
import android.content.Context
import com.privovio.backend2.base.model.setting.Platform

/** Holds the backend settings given to its Builder. */
class GlobalBackend2Manager private constructor(
    val context: Context,
    val application: Application,
    val appId: Int,
    val clientId: String,
    val globalDomainUrl: String,
    val platform: Platform,
    val isDebug: Boolean,
) {
    class Builder(private val context: Context, private val application: Application) {
        var appId: Int = 0
        var clientId: String = ""
        var globalDomainUrl: String = ""
        var platform: Platform = Platform.Android
        var isDebug: Boolean = false

        fun build(): GlobalBackend2Manager =
            GlobalBackend2Manager(context, application, appId, clientId, globalDomainUrl, platform, isDebug)
    }
}
