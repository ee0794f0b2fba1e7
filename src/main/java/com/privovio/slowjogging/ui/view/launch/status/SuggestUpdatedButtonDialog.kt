/*
 * Update prompt with a caller-set description, later on the left, current_update on the right, and
 * current_update also as the title.
 */
package com.privovio.slowjogging.ui.view.launch.status

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

abstract class SuggestUpdatedButtonDialog (
    description: String
    ) : BaseButtonDialog(
    title = R.string.current_update,
    titleString = null,
    buttonLeft = R.string.later,
    buttonRight = R.string.current_update,
    null,
    description = description
)
