/*
 * Holds one media entry of an activity (id, type code, two URLs and pixel size) and flattens it
 * into a Parcel. GroupActInfoBo writes and reads these inline inside its own parcel data.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class GroupActMediaBo(val cmrId: Long, val type: Int, val url: String, val urlImg: String, val width: Int, val height: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, which createFromParcel relies on when reading them
     * back.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeLong(cmrId)
        parcel.writeInt(type)
        parcel.writeString(url)
        parcel.writeString(urlImg)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupActMediaBo> {
            override fun createFromParcel(parcel: Parcel): GroupActMediaBo {
                // The arguments are read in constructor order. The !! throws if either URL was
                // written as null.
                return GroupActMediaBo(
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                )

            }

            override fun newArray(size: Int): Array<GroupActMediaBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
