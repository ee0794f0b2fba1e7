/*
 * Under-review dialog with a fixed app_under_review title, no description, and close_app as its
 * only labelled button.
 */
package com.privovio.slowjogging.ui.view.launch.status

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

abstract class UnderReviewButtonDialog : BaseButtonDialog(
    title = R.string.app_under_review,
    titleString = null,
    buttonLeft = R.string.close_app,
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
