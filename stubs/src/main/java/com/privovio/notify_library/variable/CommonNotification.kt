// Stand-in for the maker library com.privovio.notify_library, not served by any registry: only the members this app calls.
package com.privovio.notify_library.variable

import android.content.Intent

/**
 * The "targetType" and "parameter" keys of a push message, read from its data map or, when the
 * tray notification opened the app, from the launch intent's extras (where FCM puts the data keys).
 */
class CommonNotification(data: Map<String, String>) {
    val targetType: Int? = data[TARGET_TYPE]?.toIntOrNull()
    val parameter: String? = data[PARAMETER]

    @Suppress("DEPRECATION")
    constructor(intent: Intent?) : this(
        listOf(TARGET_TYPE, PARAMETER).mapNotNull { key ->
            intent?.extras?.get(key)?.let { key to it.toString() }
        }.toMap()
    )

    companion object {
        private const val TARGET_TYPE = "targetType"
        private const val PARAMETER = "parameter"
    }
}
