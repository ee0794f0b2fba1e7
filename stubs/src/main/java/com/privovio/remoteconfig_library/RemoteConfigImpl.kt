// Stand-in for the maker library com.privovio.remoteconfig_library, not served by any registry: only the members this app calls.
package com.privovio.remoteconfig_library

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.privovio.firebase_ext.R
import com.privovio.remoteconfig_library.model.config.AppConfig
import com.privovio.remoteconfig_library.model.config.AppConfigResult
import com.privovio.remoteconfig_library.model.config.AppStatus
import kotlinx.coroutines.tasks.await

/**
 * Config shape (defaults in res/xml/remote_config_library_defaults.xml):
 * - "app_status" (long): 0 usable, 1 suggest update, 2 need update, 3 maintenance, 4 under review;
 *   any other value counts as usable.
 * - "announcement" (string): the text shown by the suggest-update, need-update and maintenance
 *   dialogs.
 */
class RemoteConfigImpl(
    context: Context,
    private val iFirebaseConfig: FirebaseRemoteConfig,
) : IRemoteConfig {
    private val defaults = iFirebaseConfig.setDefaultsAsync(R.xml.remote_config_library_defaults)

    override suspend fun updateAppConfig(setting: IRemoteConfigSetting): Result<AppConfigResult> =
        runCatching {
            defaults.await()
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(setting.minimumFetchIntervalInSeconds.toLong())
                .build()
            iFirebaseConfig.setConfigSettingsAsync(settings).await()
            iFirebaseConfig.fetchAndActivate().await()
            AppConfigResult(getAppConfig())
        }

    override fun getAppConfig(): AppConfig {
        val announcement = iFirebaseConfig.getString(ANNOUNCEMENT)
        val appStatus = when (iFirebaseConfig.getLong(APP_STATUS)) {
            1L -> AppStatus.SuggestUpdate(announcement)
            2L -> AppStatus.NeedUpdate(announcement)
            3L -> AppStatus.IsInMaintain(announcement)
            4L -> AppStatus.IsUnderReview
            else -> AppStatus.CanUse
        }
        return AppConfig(appStatus)
    }

    companion object {
        private const val APP_STATUS = "app_status"
        private const val ANNOUNCEMENT = "announcement"
    }
}
