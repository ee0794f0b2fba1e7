/*
 * Maintenance dialog with a system_maintenance title, a caller-set description, and close_app as
 * its only labelled button.
 */
package com.privovio.slowjogging.ui.view.launch.status

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

abstract class MaintainingButtonDialog(
    description: String
) : BaseButtonDialog(
    title = R.string.system_maintenance,
    titleString = null,
    buttonLeft = R.string.close_app,
    buttonRight = null,
    null,
    description = description
) {
    /**
     * Does nothing; buttonRight is null.
     */
    override fun buttonRightClick() {

    }
}
