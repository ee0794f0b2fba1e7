/*
 * No-internet dialog with a fixed un_internet title, no description, and one retry button on the
 * left.
 */
package com.privovio.slowjogging.ui.view.launch.status

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

abstract class UnInternetButtonDialog :
    BaseButtonDialog(
        title = R.string.un_internet,
        titleString = null,
        buttonLeft = R.string.retry,
        buttonRight = null,
        null,
        description = null
    ) {
    /**
     * Does nothing; buttonRight is null.
     */
    override fun buttonRightClick() {

    }
}
