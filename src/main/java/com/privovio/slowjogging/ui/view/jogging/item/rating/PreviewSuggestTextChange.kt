package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Ignores the text it receives; no state is updated.
 */
internal object PreviewSuggestTextChange : (String) -> Unit {
    override fun invoke(text: String) {

    }
}
