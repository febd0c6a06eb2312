/*
 * Wraps one GroupChatSetBo as a Parcelable and adds no fields of its own, so reading and writing
 * both go entirely through the wrapped object.
 */
package com.cyvaza.aichat.data.bo.group

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class GroupChatSetData (val groupChatSet: GroupChatSetBo) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupChatSetData> {
            override fun createFromParcel(parcel: Parcel): GroupChatSetData {
                // This reads back exactly what writeToParcel wrote for the wrapped object, so both
                // sides must stay in step if fields are ever added here.
                return GroupChatSetData(parcelableCreator<GroupChatSetBo>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<GroupChatSetData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        return groupChatSet.writeToParcel(out, flags)
    }
}
