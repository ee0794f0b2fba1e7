// Stand-in for the maker library com.privovio.remoteconfig_library, not served by any registry: only the members this app calls.
package com.privovio.remoteconfig_library

import com.privovio.remoteconfig_library.model.config.AppConfig
import com.privovio.remoteconfig_library.model.config.AppConfigResult

interface IRemoteConfig {
    /** Fetches and activates the remote values, then reads the app config from them. */
    suspend fun updateAppConfig(setting: IRemoteConfigSetting): Result<AppConfigResult>

    /** Reads the app config from the values active now, without fetching. */
    fun getAppConfig(): AppConfig
}
