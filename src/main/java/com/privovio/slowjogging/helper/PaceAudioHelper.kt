/*
 * Plays a two-sound metronome on a background coroutine by streaming float PCM samples into an
 * AudioTrack. Both sounds are decoded into memory up front. Each tick writes one sound, cut to the
 * period length, and then writes silence in chunks until the period's sample count is reached, so
 * blocking writes set the timing rather than timers. play launches the loop on Dispatchers.IO, and
 * pause, destroy and setStepFrequency cancel it. The yield calls between writes are where
 * cancellation takes effect, after which the track is released; volume and audioTrack are kept so
 * setVolume can reach the track that is playing.
 */
package com.privovio.slowjogging.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Log
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.view.jogging.model.Pace
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import com.privovio.slowjogging.ui.view.jogging.model.audio.SoundLoader
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * 在後臺播放「節拍器」音效。風格：交替播放兩種節拍音。
 *
 * 音檔將提前載入記憶體，並以串流方式持續寫入系統音訊層，
 * 每個節拍週期先寫入節拍音，再以靜音補滿週期剩餘部分。
 */
class PaceAudioHelper(val context: Context) {
    private val TAG = "PaceAudioHelper"

    /**
     * Beats per minute used by calculatePeriodSize, which is read again on every pass of the
     * silence loop.
     */
    private var tempo: Int = StepFrequency150().frequency

    private var volume: Float = 1.0f

    /**
     * Set by metronomeLoop to the track that is playing, so setVolume can change it while it
     * plays.
     */
    private var audioTrack: AudioTrack? = null

    /**
     * Handle to the running loop; the launched scope is not kept, so this is the only way to
     * cancel it.
     */
    private var metronomeJob: Job? = null

    //region audio data

    private var paceASound: FloatArray = loadSound(R.raw.default_pace_a)

    private var paceBSound: FloatArray = loadSound(R.raw.default_pace_b)

    // Written after each tick sound to fill the rest of the tick period.
    private val silence = FloatArray(SILENCE_CHUNK_SIZE)

    //endregion

    suspend fun play() {
        Log.d(TAG,"play")
        metronomeJob = CoroutineScope(Dispatchers.IO).launch {
            metronomeLoop()
        }
    }

    /**
     * getTickSound reads these fields on every tick, so a running loop picks up the new sounds at
     * its next period.
     */
    fun setAudioType(audioType: AudioType) {
        paceASound = loadSound(audioType.paceA)
        paceBSound = loadSound(audioType.paceB)
    }

    fun pause() {
        metronomeJob?.cancel()
        metronomeJob = null
    }

    fun destroy() {

        metronomeJob?.cancel()

        metronomeJob = null
    }

    /**
     * Stored for the next track that metronomeLoop creates and also applied at once to the current
     * one.
     */
    fun setVolume(volume: Float) {

        this.volume = volume

        audioTrack?.setVolume(volume)

    }

    /**
     * Playback stays stopped afterwards; play must be called again to resume at the new tempo.
     */
    fun setStepFrequency(stepFrequency: BaseStepFrequency) {

        tempo = stepFrequency.frequency
        //直接停止，
        pause()
    }

    /**
     * The result counts floats, and each stereo frame takes two of them. At a tempo of 180: 48,000
     * × 60 = 2,880,000, divided by 180 gives 16,000 frames, doubled to 32,000 floats, which is one
     * third of a second. The tempo must be positive, and integer division drops any remainder.
     */
    private fun calculatePeriodSize(): Int {
        val oneMinuteInSeconds = 60
        val samplesPerMinute = SAMPLE_RATE_IN_HZ * oneMinuteInSeconds
        val samplesPerBeat = samplesPerMinute / tempo
        return samplesPerBeat * 2
    }

    /**
     * kotlinx's cancellation exception is this same java.util.concurrent type, so the catch
     * matches a cancelled job. finally releases the track on every exit, including the
     * IllegalStateException from writeAudio.
     */
    private suspend fun metronomeLoop() {
        val track = getNewAudioTrack()

        // Allow changing the volume dynamically
        track.setVolume(this.volume)

        // Keep track of the current track so we can effectively change volume dynamically
        this.audioTrack = track

        track.play()

        try {
            // The parity of i alternates the two sounds; the range to Long.MAX_VALUE is
            // effectively endless.
            for (i in 0L..Long.MAX_VALUE) {
                writeTickPeriod(track, i)
            }
        } catch (e: CancellationException) {
            Log.d(TAG, "Received cancellation")
            // Cancelling the job should throw a CancellationException.
            //取消工作应抛出CancellationException。
            track.pause()
        } finally {
            track.release()
        }
    }

    /**
     * The buffer is the platform minimum for 48 kHz stereo float, so a blocking write waits until
     * earlier audio drains, which keeps the loop in real time.
     */
    private fun getNewAudioTrack(): AudioTrack {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        val audioFormat = AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
            .setSampleRate(SAMPLE_RATE_IN_HZ)
            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
            .build()
        return AudioTrack(
            audioAttributes,
            audioFormat,
            AudioTrack.getMinBufferSize(
                audioFormat.sampleRate,
                audioFormat.channelMask,
                audioFormat.encoding
            ),
            AudioTrack.MODE_STREAM,
            AudioManager.AUDIO_SESSION_ID_GENERATE
        )
    }

    private suspend fun writeTickPeriod(
        track: AudioTrack,
        tickCount: Long
    ) {
        // Tick 0 is Pace.B, tick 1 is Pace.A, and so on.
        val currentTick = getCurrentTick(tickCount)
        // Each period starts at offset 0; a sound longer than the period is cut to the period
        // size.
        val dataSizeWrittenSoFar = writeNextAudioData(
            track,
            getTickSound(currentTick),
            calculatePeriodSize(),
            0
        )
        Log.v(TAG, "Wrote tick sound for $currentTick")
        // Cancellation point between the tick sound and its silence.
        yield()
        writeSilenceUntilPeriodFinished(track, dataSizeWrittenSoFar)

    }


    /**
     * Example: with a 32,000-float period and a 12,000-float sound, silence is written as 8,000,
     * 8,000 and then 4,000 floats, for a total of 32,000.
     */
    private suspend fun writeSilenceUntilPeriodFinished(
        track: AudioTrack,
        previousSizeWritten: Int
    ) {
        var dataSizeWrittenSoFar = previousSizeWritten
        while (true) {
            val periodSize = calculatePeriodSize()
            if (dataSizeWrittenSoFar >= periodSize) break

            dataSizeWrittenSoFar += writeNextAudioData(
                track,
                silence,
                periodSize,
                dataSizeWrittenSoFar
            )

            Log.v(TAG, "Wrote silence")

            yield()
        }
    }

    private fun writeNextAudioData(
        track: AudioTrack,
        data: FloatArray,
        periodSize: Int,
        sizeWritten: Int
    ): Int {
        val sizeToHandle = calculateAudioSizeToWriteNext(data, periodSize, sizeWritten)
        writeAudio(track, data, sizeToHandle)
        return sizeToHandle
    }

    private fun calculateAudioSizeToWriteNext(
        data: FloatArray,
        periodSize: Int,
        sizeWritten: Int
    ): Int {
        val maxSizeToWrite = periodSize - sizeWritten
        return if (data.size <= maxSizeToWrite) {
            data.size
        } else {
            maxSizeToWrite
        }
    }

    /**
     * Always writes from index 0 of data, which works because tick sounds start at each period and
     * silence is uniform.
     */
    private fun writeAudio(track: AudioTrack, data: FloatArray, sizeToHandle: Int) {
        val result = track.write(
            data,
            0/*float array starting offset*/,
            sizeToHandle,
            AudioTrack.WRITE_BLOCKING
        )
        // A negative result is an AudioTrack error code; throwing ends metronomeLoop through its
        // finally block.
        if (result < 0) {
            throw IllegalStateException("Failed to play audio data. Error code: $result")
        }
    }

    private fun getCurrentTick(tickCount: Long): Pace {
        val tickRemainder = tickCount % 2
        return if (tickRemainder == 0L) Pace.B else Pace.A
    }

    private fun getTickSound(pace: Pace): FloatArray = when (pace) {
        Pace.A -> paceASound
        Pace.B -> paceBSound
    }

    /**
     * use closes the raw resource stream even if decoding throws.
     */
    private fun loadSound(id: Int) = context
        .resources
        .openRawResource(id)
        .use { inputStream -> SoundLoader.readDataFromMp3(inputStream) }
}

private const val SAMPLE_RATE_IN_HZ = 48_000
/**
 * 8,000 floats is 4,000 stereo frames, about 83 ms at 48 kHz, so cancellation is checked at least
 * that often during silence.
 */
private const val SILENCE_CHUNK_SIZE = 8000
