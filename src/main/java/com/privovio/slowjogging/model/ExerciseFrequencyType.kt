/*
 * Enum of weekly exercise habits, each pairing a display string resource with a step frequency.
 */
package com.privovio.slowjogging.model

import androidx.annotation.StringRes
import com.privovio.slowjogging.R

/**
 * 運動頻率
 * @param description 運動類型代表文字敘述
 * @param stepFrequency 代表運動頻率的步數
 */
enum class ExerciseFrequencyType(
    @StringRes val description: Int,
    val stepFrequency: Int
) {
    None(R.string.exercise_none, 150),
    OneOrTwoPerWeek(R.string.one_or_two_per_week, 180),
    OverThreePerWeek(R.string.over_three_per_week, 200);

    /**
     * The ordinal gives None 0, OneOrTwoPerWeek 1 and OverThreePerWeek 2, so reordering entries
     * changes it.
     */
    val backendIndex: Int
        get() = this.ordinal
}
