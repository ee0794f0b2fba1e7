/*
 * Supplies a fixed time value of 60 through the BaseTime contract.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

class Time60 : BaseTime {
	override val time: Int
		get() = 60
}
