/*
 * Maps each sound style to its two beat sounds, display name and event code, and turns a stored
 * integer key back into a style, falling back to Normal.
 */
package com.privovio.slowjogging.ui.view.jogging.model.audio

import com.privovio.slowjogging.R

/**
 * 音效類型
 *
 * 設定音效跟名稱的集合
 *
 * @property paceA 第一拍的音效資源
 * @property paceB 第二拍的音效資源
 * @property key 類型代碼
 */
enum class AudioType(val paceA: Int, val paceB: Int, val key: Int, val nameId: Int, val event: String) {
    Normal(R.raw.default_pace_a, R.raw.default_pace_b, 0, R.string.default_audio_type, "1"),
    Bounce(R.raw.bounce_pace_a, R.raw.bounce_pace_b, 1, R.string.bounce_audio_type, "2"),
    Water(R.raw.water_pace_a, R.raw.water_pace_b, 2, R.string.water_audio_type, "3"),
    Drum(R.raw.drum_pace_a, R.raw.drum_pace_b, 3, R.string.drum_audio_type, "4")
}

/**
 * An unknown key such as 7 matches no entry and yields Normal, while keys 0 to 3 map to their own
 * entries.
 */
fun Int.toAudioType(): AudioType {
    return AudioType.entries.let { values ->
        values.firstOrNull {
            it.key == this
        } ?: AudioType.Normal
    }
}
