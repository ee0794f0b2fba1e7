package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Reports a star count, not an index: index 2 sends 3 to onStarClick.
 */
internal class StarClickAction(
    private val onStarClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        //索引從0開始，所以要+1才是實際的星星數量
        val star = index + 1
        onStarClick(star)
    }
}
