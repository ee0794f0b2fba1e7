/*
 * Parcelable carrier for a notification's title, message and optional target type. Fields are
 * written as title, then message, then a 0/1 presence flag, followed by the value only when
 * targetType is set. The Parcel constructor reads them in that same order, so any new field must
 * be added at the same position in both.
 */
package com.privovio.slowjogging.notification

import android.os.Parcel
import android.os.Parcelable

data class NotifyType(
    val title: String,
    val message: String,
    /**
     * 用於導頁判斷目的
     */
    val targetType: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        // A leading 0/1 marks whether targetType is present
        if (targetType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(targetType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotifyType> {
        override fun createFromParcel(parcel: Parcel): NotifyType {
            return NotifyType(parcel)
        }

        override fun newArray(size: Int): Array<NotifyType?> {
            return arrayOfNulls(size)
        }
    }
}
