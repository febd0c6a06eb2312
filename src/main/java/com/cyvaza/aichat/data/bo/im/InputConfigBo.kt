/*
 * Holds a data type name with value bounds (min, max) and length bounds (minLen, maxLen), and
 * makes it Parcelable by writing the five fields in a fixed order that CREATOR reads back in that
 * same order.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class InputConfigBo(
        var dataType: String?,
        var min: Long = 0,
        var max: Long = 0,
        var minLen: Long = 0,
        var maxLen: Long = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dataType)
        out.writeLong(min)
        out.writeLong(max)
        out.writeLong(minLen)
        out.writeLong(maxLen)
    }

    companion object CREATOR : Parcelable.Creator<InputConfigBo> {
        override fun createFromParcel(parcel: Parcel): InputConfigBo {
            // Reads must match writeToParcel's order exactly, since swapping two reads silently
            // mixes up the bounds.
            return InputConfigBo(parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<InputConfigBo?> {
            return arrayOfNulls(size)
        }
    }

}
