/*
 * MediaPlayer extensions that reset the player, load a raw resource or a URL, and prepare
 * asynchronously, starting playback only from the prepared callback. The resource variant also
 * applies a playback speed.
 */
package com.privovio.slowjogging.ext

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import java.io.IOException

fun MediaPlayer.play(context: Context, rawId: Int, speed: Float = 1.0f) {
    reset()
    // The descriptor can be closed once setDataSource returns, because the player keeps its own
    // reference.
    context.resources.openRawResourceFd(rawId).use { afd ->
        setDataSource(
            afd.fileDescriptor,
            afd.startOffset,
            afd.length
        )
    }
    prepareAsync()
    setOnPreparedListener {
        val params = PlaybackParams()
        params.speed = speed
        playbackParams = params
        start()
    }
}

fun MediaPlayer.play(soundUrl: String, onComplete: () -> Unit) {
    try {
        reset()
        setDataSource(soundUrl)
        prepareAsync()

        setOnPreparedListener {
            it.start()
        }
        setOnCompletionListener {
            // onComplete runs each time playback of this source finishes.
            onComplete()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
