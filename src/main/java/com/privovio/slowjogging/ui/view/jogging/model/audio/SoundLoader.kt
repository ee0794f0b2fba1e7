/*
 * Decodes an MP3 stream frame by frame with the JLayer decoder into one flat array of float
 * samples, and closes the stream once decoding stops.
 */
package com.privovio.slowjogging.ui.view.jogging.model.audio

import java.io.InputStream
import javazoom.jl.decoder.Bitstream
import javazoom.jl.decoder.Decoder
import javazoom.jl.decoder.Header
import javazoom.jl.decoder.JavaLayerException
import javazoom.jl.decoder.SampleBuffer
import kotlin.jvm.JvmStatic

object SoundLoader {
    @JvmStatic
    fun readDataFromMp3(input: InputStream): FloatArray {
        val stream = Bitstream(input)
        val decoder = Decoder()
        val data = mutableListOf<Float>()
        return try {
            var frameHeader: Header?
            while (stream.readFrame().also { frameHeader = it } != null) {
                val output = decoder.decodeFrame(frameHeader, stream) as SampleBuffer
                val buffer = output.buffer
                for (i in 0 until output.bufferLength) {
                    // Scales 16-bit signed samples to about -1.0 to 1.0, e.g. -32768 becomes -1.0
                    // and 16384 becomes 0.5.
                    val value = buffer[i] / 32768.0f
                    data.add(value)
                }
                stream.closeFrame()
            }
            data.toFloatArray()
        } catch (exception: JavaLayerException) {
            exception.printStackTrace()
            data.toFloatArray()
        } finally {
            try {
                stream.close()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
