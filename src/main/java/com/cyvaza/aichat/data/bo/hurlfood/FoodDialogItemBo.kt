/*
 * Mutable, parcelable record of a key, a level and three story strings. writeToParcel and
 * createFromParcel must keep the same string, int, string, string, string order.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import android.os.Parcel
import android.os.Parcelable

data class FoodDialogItemBo(
        var bizKey: String,
        var level: Int,
        var storyName: String,
        var storyDesc: String,
        var backgroundsType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bizKey)
        parcel.writeInt(level)
        parcel.writeString(storyName)
        parcel.writeString(storyDesc)
        parcel.writeString(backgroundsType)
    }

    /**
     * Returning 0 marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FoodDialogItemBo> {
            override fun createFromParcel(parcel: Parcel): FoodDialogItemBo {
                return FoodDialogItemBo(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            // Returns a null-filled array of the given size, used when a Parcel reads an array of
            // these objects.
            override fun newArray(size: Int): Array<FoodDialogItemBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
