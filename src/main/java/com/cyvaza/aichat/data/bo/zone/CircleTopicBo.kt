/*
 * Carries a topic id and name across Android components as a Parcelable, written to and read back
 * from the parcel in the same order.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable

data class CircleTopicBo(val tprsId: Long, val name: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CircleTopicBo> {
            // Reads the fields in the order writeToParcel writes them, and a null name fails the
            // non-null assertion.
            override fun createFromParcel(parcel: Parcel) = CircleTopicBo(parcel.readLong(), parcel.readString()!!)

            override fun newArray(size: Int): Array<CircleTopicBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(tprsId)
            writeString(name)
        }
    }
}
