package com.privovio.slowjogging.ui.view.setJogging.item

/**
 * Same no-op as PreviewEmptyActionOne, but a distinct object, so the two never compare equal.
 */
object PreviewEmptyActionTwo: () -> Unit {
    override fun invoke() {

    }
}
