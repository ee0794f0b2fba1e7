/*
 * Time option with value 10, the default in SetJoggingViewModel.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

class Time10 : BaseTime {

  override val time: Int = 10

}
