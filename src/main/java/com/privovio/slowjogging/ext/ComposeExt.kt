/*
 * Composable helpers that read the current Android context or screen density from composition
 * locals, covering string lookup, dp and pixel conversion, and a keeper that holds the
 * keep-screen-on window flag while it stays in composition.
 */
package com.privovio.slowjogging.ext

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * 取得 string
 *
 * @param id 資源 id
 */
@Composable
fun getString(@StringRes id: Int) = LocalContext.current.getString(id)

/**
 * 畫面活躍
 **/
@Composable
fun ScreenOnKeeper() {
    (LocalContext.current as Activity)
        .also {
            // Keyed on Unit, the effect adds the flag once on entering composition, and onDispose
            // clears it on leaving, so the screen can sleep again; the cast above throws
            // ClassCastException if the context is not an Activity.
            DisposableEffect(Unit) {
                it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                onDispose {
                    it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
}
/**
 * dp px 轉換
 **/
@Composable fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }
/**
 * px dp 轉換
 **/
@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
