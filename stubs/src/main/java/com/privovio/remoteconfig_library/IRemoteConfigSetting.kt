// Stand-in for the maker library com.privovio.remoteconfig_library, not served by any registry: only the members this app calls.
package com.privovio.remoteconfig_library

interface IRemoteConfigSetting {
    /** Cached values younger than this are used instead of fetching again. */
    val minimumFetchIntervalInSeconds: Int
}
