/*
 * Sealed effect type for the name step; it declares no cases.
 */
package com.privovio.slowjogging.ui.view.boarding.item.name

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class NameEffect: UiEffect
