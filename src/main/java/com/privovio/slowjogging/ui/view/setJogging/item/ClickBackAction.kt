package com.privovio.slowjogging.ui.view.setJogging.item

/**
 * Forwards each invocation to onClickBack once and adds no state of its own.
 */
class ClickBackAction(private val onClickBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClickBack()
    }
}
