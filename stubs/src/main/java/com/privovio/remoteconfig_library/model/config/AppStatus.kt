// Stand-in for the maker library com.privovio.remoteconfig_library, not served by any registry: only the members this app calls.
package com.privovio.remoteconfig_library.model.config

sealed class AppStatus {
    data object CanUse : AppStatus()
    data class SuggestUpdate(val announcement: String) : AppStatus()
    data class NeedUpdate(val announcement: String) : AppStatus()
    data class IsInMaintain(val announcement: String) : AppStatus()
    data object IsUnderReview : AppStatus()
}
