/*
 * Parsed form of a push's parameter JSON: an optional image URL and target type. Gson fills
 * targetType from either "targetType" or "TargetType". For a Parcel, imageUrl is written first,
 * then a 0/1 flag, then the value only when it is present. The Parcel constructor reads in exactly
 * that order, so both sides must change together.
 */
package com.privovio.slowjogging.notification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Parameter(
    @SerializedName("imageUrl")
    val imageUrl: String? = "",

    /**
     * 用於導頁判斷目的
     * 因為後台有些訊息會使用大寫, 要做兼容
     */
    @SerializedName(value = "targetType", alternate = ["TargetType"])
    val targetType: Int? = 0,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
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

    companion object CREATOR : Parcelable.Creator<Parameter> {
        override fun createFromParcel(parcel: Parcel): Parameter {
            return Parameter(parcel)
        }

        override fun newArray(size: Int): Array<Parameter?> {
            return arrayOfNulls(size)
        }
    }
}
