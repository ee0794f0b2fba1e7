/*
 * Sealed effect type for the volume control, declared with no subtypes.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.volume

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class VolumeEffect: UiEffect
