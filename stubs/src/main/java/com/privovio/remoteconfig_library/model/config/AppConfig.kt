// Stand-in for the maker library com.privovio.remoteconfig_library, not served by any registry: only the members this app calls.
package com.privovio.remoteconfig_library.model.config

data class AppConfig(val appStatus: AppStatus)

/** What a successful update yields. */
data class AppConfigResult(val appConfig: AppConfig)
