package com.privovio.slowjogging.ui.view.launch.model

import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.ui.share.model.BaseButtonDialog

/**
 * @param baseButtonDialog instance that showing dialog for user responda
 */
data class LaunchState(
    val gender : Gender? = null,
    val baseButtonDialog: BaseButtonDialog? = null,
) : UiState
