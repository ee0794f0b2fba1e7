package com.privovio.slowjogging.model.mvi

/**
 * An interface to represent the effect of UI.
 */
interface UiEffect
