/*
 * Maps a volume level to one of three icon levels, each carrying a drawable and a numeric
 * parameter.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.volume

import androidx.annotation.DrawableRes
import com.privovio.slowjogging.R

enum class VolumeStatus(@DrawableRes val imageId: Int, val eventParameter: Int){
    NO_VOLUME(R.drawable.no_sound, 0),
    ONE_VOLUME(R.drawable.one_sound, 1),
    TWO_VOLUME(R.drawable.two_sound, 2);
}

fun Float.toVolumeStatus(): VolumeStatus {
    // Exactly 0 is NO_VOLUME; 0.49 gives ONE_VOLUME, 0.5 or more TWO_VOLUME, negatives ONE_VOLUME.
    return when {
        this == 0f -> VolumeStatus.NO_VOLUME
        this < 0.5f -> VolumeStatus.ONE_VOLUME
        else -> VolumeStatus.TWO_VOLUME
    }
}
