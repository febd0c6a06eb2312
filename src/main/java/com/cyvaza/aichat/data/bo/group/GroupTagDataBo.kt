/*
 * Moves a group's tag list through a Parcel by hand: writeToParcel writes it as a string list, and
 * CREATOR reads it back in the same form.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

/**
 * 群标签
 */
data class GroupTagDataBo(
    val list: List<String>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupTagDataBo> {
            override fun createFromParcel(parcel: Parcel): GroupTagDataBo {
                // createStringArrayList returns null when a null list was written, so a null list
                // survives the round trip.
                return GroupTagDataBo(parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<GroupTagDataBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(list)
    }
}
