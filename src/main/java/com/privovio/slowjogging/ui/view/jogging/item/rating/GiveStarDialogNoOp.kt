package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Handler that does nothing when invoked; use it where a callback is required.
 */
internal object GiveStarDialogNoOp : () -> Unit {
    override fun invoke() {

    }
}
