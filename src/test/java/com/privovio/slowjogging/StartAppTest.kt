/*
 * Launches MainActivity through a Compose rule on Robolectric with native graphics, checks that
 * the app name is on screen, and saves the window's pixels as a PNG. tearDown stops Koin and
 * clears Firebase so the next launch can set them up again.
 */
package com.privovio.slowjogging

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The start: the manifest's Application and MainActivity on Robolectric, against the replacement
 * server of stubs/. Writes what the screen shows to target/screenshots/.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    /**
     * This runs before the rule property below is initialised, so the stub server is up and empty
     * before the rule launches the activity.
     */
    init { StubServer.start(); StubServer.reset(); forgetEarlierKoin() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

    @Test fun startsOnTheLaunchScreen() {
        rule.onNodeWithText(rule.activity.getString(R.string.app_name)).assertIsDisplayed()
        screenshot("launch")
    }

    private fun screenshot(name: String) {
        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
