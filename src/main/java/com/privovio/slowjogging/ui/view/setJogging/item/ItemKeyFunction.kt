package com.privovio.slowjogging.ui.view.setJogging.item

class ItemKeyFunction<T>(private val key: (T) -> Any?, private val items: List<T>): (Int) -> Any? {
    override fun invoke(arg: Int): Any? {
        // arg must be below items.size; otherwise items[arg] throws IndexOutOfBoundsException.
        return key(items[arg])
    }
}
