package com.privovio.slowjogging.ui.view.setJogging.item

import com.privovio.slowjogging.ui.view.setJogging.model.BaseTime

/**
 * Accepts any BaseTime and discards it; calling it changes nothing.
 */
object PreviewTimeAction: (BaseTime) -> Unit{
    override fun invoke(p1: BaseTime) {

    }
}
