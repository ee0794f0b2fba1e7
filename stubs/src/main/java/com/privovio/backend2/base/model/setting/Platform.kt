// Stand-in for the maker library com.privovio.backend2, not served by any registry: only the members this app calls.
package com.privovio.backend2.base.model.setting

enum class Platform {
    Android
}
