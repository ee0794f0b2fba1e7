package com.privovio.slowjogging.ui.view.setJogging.item

/**
 * A no-op callback with no state; one shared instance serves all callers.
 */
object PreviewEmptyActionOne: () -> Unit {
    override fun invoke() {

    }
}
