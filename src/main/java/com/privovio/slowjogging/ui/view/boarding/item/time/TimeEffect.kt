/*
 * A single stateless effect object for the time screen, typed as UiEffect.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time

import com.privovio.slowjogging.model.mvi.UiEffect

object TimeEffect : UiEffect
