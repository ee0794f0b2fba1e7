/*
 * Wraps one SoundPool holding a single loaded sound and rebuilds the pool whenever a new source is
 * set. setLoopSource and setSource release any previous pool, start an asynchronous load and play
 * from the load-complete listener, either looping or once. play, pause and setSoundVolume act on
 * the stored sound and stream ids, and the last volume given is reused, with full volume as the
 * default.
 */
package com.privovio.slowjogging.helper

import android.content.Context
import android.media.SoundPool

class SoundPoolHelper(private val context: Context) {

    private var soundPool: SoundPool? = null

    private var soundId: Int? = null

    private var streamId: Int? = null

    private var volume: Float? = null


    /**
     * @param rawId 音效檔
     * @param isPlay 是否自動播放
     */
    fun setLoopSource(rawId: Int, isPlay: Boolean) {
        soundPool?.let {
            it.release()
            soundPool = null
        }
        soundPool = SoundPool.Builder().build().apply {

            // load is asynchronous; the id is returned at once but can only be played after the
            // listener fires.
            soundId = load(context, rawId, 0)

            // Calls play() with its defaults, so the sound loops indefinitely.
            setOnLoadCompleteListener { soundPool, _, _ ->
                if (isPlay) play()
            }
        }
    }

    fun play(isLoop: Boolean = true, volume: Float? = null) {

        if (volume != null) this.volume = volume

        // A loop value of -1 repeats forever and 0 plays once; SoundPool.play returns 0 when it
        // fails.
        streamId = soundId?.let { id ->

            soundPool?.play(
                id,
                this.volume ?: 1f,
                this.volume ?: 1f,
                0,
                if (isLoop) -1 else 0,
                1f
            )
        }
    }

    /**
     * Stops the stream if one was started; if none was, it releases the pool instead.
     */
    fun pause() {
        streamId?.let { id ->
            soundPool?.stop(id)
        } ?: run {
            release()
        }
    }

    fun release() {
        soundPool?.release()
        soundPool = null
    }

    fun setSource(rawId: Int) {

        soundPool?.let {
            it.release()
            soundPool = null
        }

        soundPool = SoundPool.Builder().build().apply {


            soundId = load(context, rawId, 0)

            // Plays once (isLoop = false) as soon as loading completes.
            setOnLoadCompleteListener { soundPool, _, _ ->
                play(false)
            }
        }

    }

    /**
     * Kept for later play calls and applied at once to a stream that is playing.
     */
    fun setSoundVolume(volume: Float) {
        this.volume = volume
        streamId?.let { id ->
            soundPool?.setVolume(id, volume, volume)
        }
    }
}
