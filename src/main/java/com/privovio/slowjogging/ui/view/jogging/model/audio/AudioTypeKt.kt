package com.privovio.slowjogging.ui.view.jogging.model.audio

/**
 * Never fails: a key matching no entry, for example 7, yields Normal.
 */
fun Int.toAudioType(): AudioType {
    return AudioType.entries.let { values ->
        values.firstOrNull {
            it.key == this
        } ?: AudioType.Normal
    }
}
