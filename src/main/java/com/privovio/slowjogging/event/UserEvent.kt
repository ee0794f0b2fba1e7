/*
 * Base for analytics events: subclasses give a fixed name, and each setParameters call replaces
 * the whole string parameter map.
 */
package com.privovio.slowjogging.event

abstract class UserEvent {

    private var _parameters: Map<String, String> = mapOf()

    abstract val eventName: String

    val parameters get() = _parameters

    fun setParameters(vararg parameters: Pair<String, String>) {
        _parameters = parameters.toMap()
    }
}
