package com.privovio.slowjogging.ui.view.jogging.sound.volume

/**
 * Only exactly 0f mutes; 0.3f gives ONE_VOLUME, 0.5f upward TWO_VOLUME.
 */
fun Float.toVolumeStatus(): VolumeStatus {
    return when {
        this == 0f -> VolumeStatus.NO_VOLUME
        this < 0.5f -> VolumeStatus.ONE_VOLUME
        else -> VolumeStatus.TWO_VOLUME
    }
}
