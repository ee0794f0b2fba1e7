/*
 * Turns a notification Payload into a navigation target by parsing its parameter string as JSON
 * and choosing a NavPath.Home variant from targetType.
 */
package com.privovio.slowjogging.ext

import com.privovio.slowjogging.notification.Payload
import com.privovio.slowjogging.ui.view.NavPath
import org.json.JSONObject

/**
 * Type 1 maps to Home(webViewUrl) and type 2 to Home(webViewAppUrl). The "url" key wins over
 * "webUrl". No usable key, another type, or bad JSON gives null.
 */
fun Payload.getPathNav(): NavPath? {
    return try {
        val param = JSONObject(parameter)
        when (targetType) {
            // Type 0 is listed separately but, like unknown types, gives null.
            0 -> null
            1 -> {
                // optString returns an empty string for a missing key, so {"webUrl":"x"} falls
                // through to webUrl and gives Home(webViewUrl = "x").
                val url = param.optString("url")
                if (url.isEmpty()) {
                    val webUrl = param.optString("webUrl")
                    if (webUrl.isNotEmpty()) {
                        NavPath.Home(webViewUrl = webUrl)
                    } else {
                        null
                    }
                } else {
                    NavPath.Home(webViewUrl = url)
                }
            }
            2 -> {
                val url = param.optString("url")
                if (url.isEmpty()) {
                    val webUrl = param.optString("webUrl")
                    if (webUrl.isNotEmpty()) {
                        NavPath.Home(webViewAppUrl = webUrl)
                    } else {
                        null
                    }
                } else {
                    NavPath.Home(webViewAppUrl = url)
                }
            }
            else -> null
        }
    } catch (e: Exception) {
        // Any exception, such as a JSONException from a malformed parameter, gives null rather
        // than propagating.
        null
    }
}
