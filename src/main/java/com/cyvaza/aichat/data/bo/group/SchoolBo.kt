/*
 * Parcelable pair of a Long id and a String name, written to and read from a Parcel in the same
 * field order.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class SchoolBo(val id: Long, val name: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SchoolBo> {
            override fun createFromParcel(parcel: Parcel): SchoolBo {
                // Reads in the order writeToParcel writes, id then name; the !! throws if the name
                // read back is null.
                return SchoolBo(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SchoolBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }


}
