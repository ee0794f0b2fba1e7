/*
 * Holds a private function value that subtracts 80, so 100 becomes 20.
 */
package com.privovio.slowjogging.ui.view.jogging.item

private val AnimateTotalInfoItemMinus80: (Int) -> Int = {
    it - 80
}
