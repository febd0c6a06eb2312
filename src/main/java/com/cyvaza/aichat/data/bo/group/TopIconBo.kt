/*
 * Parcelable value of seven fields that is written to and read from a Parcel in declaration order.
 * Only status is mutable, so it can be changed after creation. Because equals and hashCode include
 * status, they change when it does.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class TopIconBo(
    var status: Int,
    val url: String,
    val icon: String,
    val width: Int,
    val height: Int,
    val startTime: Long,
    val stopTime: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopIconBo> {
            override fun createFromParcel(parcel: Parcel): TopIconBo {
                // Reads must follow the order writeToParcel uses: an Int, two Strings, two Ints,
                // then two Longs. Reordering either side shifts every later field. The !! throws
                // if url or icon reads back null.
                return TopIconBo(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<TopIconBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is the layout that CREATOR reads back.
        dest.writeInt(status)
        dest.writeString(url)
        dest.writeString(icon)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(startTime)
        dest.writeLong(stopTime)
    }


}
