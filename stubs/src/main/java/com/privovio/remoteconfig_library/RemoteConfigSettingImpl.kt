// Stand-in for the maker library com.privovio.remoteconfig_library, not served by any registry: only the members this app calls.
package com.privovio.remoteconfig_library

class RemoteConfigSettingImpl(
    override val minimumFetchIntervalInSeconds: Int
) : IRemoteConfigSetting
