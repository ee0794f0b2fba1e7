package com.privovio.slowjogging.ui.view.myInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.deepBlue

/**
 * Held as a composable lambda value, so it can be passed directly wherever a composable slot is
 * expected.
 */
internal val settingsTitle: @Composable () -> Unit = {
    BoldText(
        textRes = R.string.settings,
        fontSize = 20,
        textColor = deepBlue
    )
}

/**
 * Typed as a LazyItemScope extension so it can be handed straight to a lazy list item; both
 * spacers are 16 dp.
 */
internal val firstItemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

internal val secondItemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}
