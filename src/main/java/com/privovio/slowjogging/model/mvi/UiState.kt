package com.privovio.slowjogging.model.mvi

/**
 * An interface to represent the state of UI.
 */
interface UiState
