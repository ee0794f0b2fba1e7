package com.privovio.slowjogging.model.mvi

/**
 * An interface to represent user behavior related to UI.
 */
interface UiEvent
