/*
 * Renders a full-width header row with a greeting on the left, built from a localized format
 * string and the user's name, and a gender-based avatar image on the right. Taps on the avatar are
 * reported through onClickAvatar, so the caller decides what happens.
 */
package com.privovio.slowjogging.ui.view.home.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.view.home.model.HomeUser

@Composable
fun UserInfoItem(
    user: HomeUser,
    onClickAvatar: () -> Unit
) {
    // SpaceBetween pushes the greeting group and the avatar to opposite edges, and
    // CenterVertically keeps them level when their heights differ.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            BoldText(
                modifier = Modifier.padding(start = 10.dp),
                text = String.format(
                    getString(R.string.hi_my_name),
                    user.name
                ),
                textColor = deepBlue,
                fontSize = 16
            )
        }
        // Only the avatar gets the clickable modifier, so tapping the greeting does nothing.
        Image(
            painter = painterResource(user.gender.avatar),
            contentDescription = "avatar",
            modifier = Modifier
                .clickable { onClickAvatar() }
        )
    }
}
