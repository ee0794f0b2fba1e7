/*
 * Update dialog with a system_update_note title, a caller-set description, and current_update as
 * its only labelled button.
 */
package com.privovio.slowjogging.ui.view.launch.status

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

abstract class NeedUpdateButtonDialog(description: String)  : BaseButtonDialog(
    title = R.string.system_update_note,
    titleString = null,
    buttonLeft = R.string.current_update,
    buttonRight = null,
    null,
    description = description
){
    /**
     * Does nothing; buttonRight is null.
     */
    override fun buttonRightClick() {

    }
}
