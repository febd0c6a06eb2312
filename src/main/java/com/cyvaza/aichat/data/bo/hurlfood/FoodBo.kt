/*
 * Mutable, parcelable food record. writeToParcel writes the six fields as long, int, three strings
 * and then an int. CREATOR reads them back in exactly that sequence, because a Parcel stores no
 * field names and any reordering would misread the values.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import android.os.Parcel
import android.os.Parcelable

data class FoodBo(
        var fdcId: Long,
        var type: Int,
        var key: String,
        var name: String,
        var icon: String,
        var expNum: Int,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(fdcId)
        parcel.writeInt(type)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeInt(expNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FoodBo> {
            override fun createFromParcel(parcel: Parcel): FoodBo {
                // Each readString()!! throws if a null was written; the non-null declared types of
                // key, name and icon keep that from happening on the write side.
                return FoodBo(
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<FoodBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
