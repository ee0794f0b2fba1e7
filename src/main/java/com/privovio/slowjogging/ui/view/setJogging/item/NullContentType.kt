package com.privovio.slowjogging.ui.view.setJogging.item

/**
 * Returns null for every input, so all items report the same content type.
 */
object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
