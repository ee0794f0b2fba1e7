/*
 * Holds a duration plus a step frequency, which SetJoggingViewModel saves and later reloads.
 */
package com.privovio.slowjogging.ui.view.setJogging.model

import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency

data class JoggingSetting(
  val time: BaseTime,
  val stepFrequency: BaseStepFrequency
)
