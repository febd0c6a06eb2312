/*
 * Bundles a match result (mars info, optional group chat, optional circle list and two int flags)
 * as a Parcelable. Each nullable part is written behind an int marker, 0 for null and 1 for
 * present. The reading constructor consumes those markers in the same order, so both sides must
 * stay in step.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo

data class CpMatchResultBo(
    val marsInfo: MarsInfoBo,
    val groupChatInfo: GroupChatInfoBo?,
    val circleInfoList: List<CircleInfoBo>?,
    val isRoomUp: Int = 0,              //room是否启用，标识对应的房间是否有开启功能，0没有1有
    val isCircleMore: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        MarsInfoBo.CREATOR.createFromParcel(parcel),
        parcel.readInt().takeIf { it != 0 }?.let { GroupChatInfoBo.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else mutableListOf<CircleInfoBo>().apply {
            val circleSize = parcel.readInt()
            // With a stored size of 0 the range is empty, giving an empty list rather than null.
            for (index in 1..circleSize) {
                add(CircleInfoBo.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        marsInfo.writeToParcel(parcel, flags)
        // The marker comes first so the reader knows whether a GroupChatInfoBo follows.
        groupChatInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // A list of two circles writes 1, then 2, then the two circle records.
        circleInfoList.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { circle ->
                    circle.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeInt(isRoomUp)
        parcel.writeInt(isCircleMore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CpMatchResultBo> {
        override fun createFromParcel(parcel: Parcel): CpMatchResultBo {
            return CpMatchResultBo(parcel)
        }

        override fun newArray(size: Int): Array<CpMatchResultBo?> {
            return arrayOfNulls(size)
        }
    }
}
