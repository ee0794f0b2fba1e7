/*
 * Holds two composable lambdas for placeholder slots: one shows a gray prompt text, the other
 * draws nothing.
 */
package com.privovio.slowjogging.ui.view.jogging.item.rating

import androidx.compose.runtime.Composable
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.theme.Gray05

internal val enterNamePlaceholder: @Composable () -> Unit = {
    MediumText(text = getString(R.string.enter_name), textColor = Gray05, fontSize = 16)
}

/**
 * The empty body leaves any slot that receives it blank.
 */
internal val emptyPlaceholder: @Composable () -> Unit = {

}
