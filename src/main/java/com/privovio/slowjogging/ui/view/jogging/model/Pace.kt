package com.privovio.slowjogging.ui.view.jogging.model

/**
 * pace type 是提供目前聲音放到哪邊
 */
enum class Pace {
    /**
     * Exactly two values, so any code alternating between them needs no third case.
     */
    A, B
}
