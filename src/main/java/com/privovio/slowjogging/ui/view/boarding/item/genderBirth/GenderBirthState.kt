/*
 * Holds the gender-and-birth-year step's state: the chosen gender, the candidate years, the
 * selected year index and the button flag.
 */
package com.privovio.slowjogging.ui.view.boarding.item.genderBirth

import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.util.CalendarUtil

data class GenderBirthState(
    val choseGender: Gender?,
    val yearList: List<Int>,
    val buttonEnable: Boolean,
    val selectedYearIndex: Int,
) : UiState {

    companion object {
        /**
         * Built once when the companion loads and starts at the middle year; for example, a
         * lastIndex of 80 gives index 40, and an empty list gives -1 / 2 = 0.
         */
        val default = CalendarUtil.getValidBirthdayYears().let { validBirthdayYears ->
            GenderBirthState(
                choseGender = null,
                yearList = validBirthdayYears,
                buttonEnable = false,
                selectedYearIndex = validBirthdayYears.lastIndex / 2
            )
        }
    }
}
