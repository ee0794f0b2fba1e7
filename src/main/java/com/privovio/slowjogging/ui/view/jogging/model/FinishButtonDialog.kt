package com.privovio.slowjogging.ui.view.jogging.model

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

/**
 * 確認是否結束紀錄用的 dialog
 */
abstract class FinishButtonDialog : BaseButtonDialog(
    title = R.string.is_stop_run,
    descriptionRes = R.string.end_get_data,
    buttonLeft = R.string.no,
    buttonRight = R.string.yes,
)
