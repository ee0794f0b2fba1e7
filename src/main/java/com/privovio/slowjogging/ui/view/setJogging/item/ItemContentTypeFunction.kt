package com.privovio.slowjogging.ui.view.setJogging.item

class ItemContentTypeFunction<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(arg: Int): Any? {
        // arg is a position in items, so it must be below items.size.
        return contentType(items[arg])
    }
}
