/*
 * Carries the target type and raw parameter string from a notification into the intent that opens
 * MainActivity. Unlike NotifyType and Parameter, the target-type flag and value are written first
 * and the string last, and the Parcel constructor reads them in the same order. parameter is never
 * null, which the !! on readString relies on.
 */
package com.privovio.slowjogging.notification

import android.os.Parcel
import android.os.Parcelable

data class Payload(
    /**
     * 用於導頁判斷目的
     */
    val targetType: Int?,
    /**
     * 用於導頁判斷目的
     */
    val parameter: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 marks whether targetType is present
        if (targetType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(targetType)
        }
        parcel.writeString(parameter)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Payload> {
        override fun createFromParcel(parcel: Parcel): Payload {
            return Payload(parcel)
        }

        override fun newArray(size: Int): Array<Payload?> {
            return arrayOfNulls(size)
        }
    }
}
