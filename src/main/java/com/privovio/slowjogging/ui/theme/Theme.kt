/*
 * Applies a light Material 3 scheme that sets only primary and secondary from the app palette.
 * Every other role keeps the library's default light value.
 */
package com.privovio.slowjogging.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColorScheme = lightColorScheme(
    primary = mainBlue,
    secondary = mainGreen,
)

@Composable
fun SlowJoggingTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColorScheme,
        content = content
    )
}
