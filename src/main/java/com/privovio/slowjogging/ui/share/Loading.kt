/*
 * Shows an indeterminate circular spinner in the main blue, centered in a Column that takes the
 * caller's modifier.
 */
package com.privovio.slowjogging.ui.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.privovio.slowjogging.ui.theme.mainBlue

@Composable
fun Loading(
    modifier: Modifier = Modifier
) {
    // Centering only shows when the modifier gives the Column more room than the indicator, for
    // example fillMaxSize.
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(
            color = mainBlue
        )
    }
}
