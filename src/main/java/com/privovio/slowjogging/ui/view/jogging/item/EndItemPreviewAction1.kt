/*
 * Holds a private lambda that takes no arguments and does nothing.
 */
package com.privovio.slowjogging.ui.view.jogging.item

private val EndItemPreviewAction1 = { }
