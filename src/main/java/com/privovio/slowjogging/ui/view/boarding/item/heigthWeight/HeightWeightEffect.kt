/*
 * Sealed effect type for the height/weight step; it declares no cases.
 */
package com.privovio.slowjogging.ui.view.boarding.item.heigthWeight

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class HeightWeightEffect: UiEffect
