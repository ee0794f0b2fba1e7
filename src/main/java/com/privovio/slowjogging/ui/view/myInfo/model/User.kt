/*
 * Pairs a user's name with a Gender value.
 */
package com.privovio.slowjogging.ui.view.myInfo.model

import com.privovio.slowjogging.model.Gender

data class User(
    val name: String,
    val gender: Gender
)
