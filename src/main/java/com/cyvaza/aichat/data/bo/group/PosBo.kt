/*
 * Carries a user's id, role and label across Parcel boundaries; CREATOR reads the fields in the
 * same order that writeToParcel writes them.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class PosBo(var uId: Long,
                 val role: Int,
                 var label: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PosBo> = object : Parcelable.Creator<PosBo> {
            override fun createFromParcel(parcel: Parcel): PosBo {
                // The read order must match writeToParcel, a Long then two Ints; swapping role and
                // label here would silently exchange their values.
                return PosBo(parcel.readLong(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<PosBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uId)
        parcel.writeInt(role)
        parcel.writeInt(label)
    }
}
