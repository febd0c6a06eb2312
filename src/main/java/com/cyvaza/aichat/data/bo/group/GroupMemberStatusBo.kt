/*
 * Holds a member's sendSet as an Android Parcelable: writeToParcel writes the single Int and
 * CREATOR rebuilds the object from it, so any added field must be written and read in the same
 * order.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

/**
 * 群内成员状态数据
 */
data class GroupMemberStatusBo(
    var sendSet: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sendSet)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupMemberStatusBo> {
            override fun createFromParcel(parcel: Parcel): GroupMemberStatusBo {
                // Reads the Int from the position where writeToParcel wrote it.
                return GroupMemberStatusBo(parcel.readInt())
            }

            override fun newArray(size: Int): Array<GroupMemberStatusBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
