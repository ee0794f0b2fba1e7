/*
 * Enum of the two genders, each bundling the drawable, string and raw animation resources the UI
 * shows for it, plus an index derived from declaration order.
 */
package com.privovio.slowjogging.model

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.privovio.slowjogging.R

/**
 * 性別
 * @param avatar 首頁代表性別的大頭貼
 * @param chooseIcon 選擇性別icon
 * @param nameId 性別名字
 */
enum class Gender(@DrawableRes val avatar: Int,
                  @DrawableRes val mainImage: Int,
                  @DrawableRes val chooseIcon: Int,
                  @StringRes val nameId: Int,
                  @RawRes val runAnimation: Int) {
    Boy(avatar = R.drawable.main_avatar_boy,
        mainImage = R.drawable.main_boy,
        chooseIcon = R.drawable.icon_boy,
        nameId = R.string.boy,
        runAnimation = R.raw.run_male),
    Girl(avatar = R.drawable.main_avatar_girl,
        mainImage = R.drawable.main_girl,
        chooseIcon = R.drawable.icon_girl,
        nameId = R.string.girl,
        runAnimation = R.raw.run_female);

    /**
     * Boy gives 0 and Girl gives 1; the value follows declaration order, so moving or inserting
     * entries changes it.
     */
    val backendIndex: Int
        get() = this.ordinal
}
