/*
 * Sealed root for audio-type UI effects, under the shared UiEffect contract.
 */
package com.privovio.slowjogging.ui.view.jogging.sound.audioType

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class AudioTypeEffect : UiEffect
