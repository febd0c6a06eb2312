/*
 * Carries one match-list entry (mars info plus optional group chat and circle info) and flattens
 * it into an Android Parcel and back. writeToParcel and createFromParcel must stay in lockstep:
 * mars info first, then for each optional part an int flag (0 absent, nonzero present) followed by
 * its data, then isRoomUp.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo

/**
 * 用户匹配列表项
 */
data class UserMatchListItemBo(
    val marsInfo: MarsInfoBo,
    val groupChatInfo: GroupChatInfoBo?,
    val circleInfo: CircleInfoBo?,
    val isRoomUp: Int = 0,
): Parcelable {
    /**
     * Only 1 counts as up; the default 0 or any other value reads as false.
     */
    val isUserRoomUp: Boolean
        get() = isRoomUp == 1

    companion object CREATOR : Parcelable.Creator<UserMatchListItemBo> {
        override fun createFromParcel(parcel: Parcel): UserMatchListItemBo {
            return UserMatchListItemBo(
                MarsInfoBo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) GroupChatInfoBo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) CircleInfoBo.createFromParcel(parcel) else null,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserMatchListItemBo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        marsInfo.writeToParcel(out, flags)
        if (groupChatInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            groupChatInfo.writeToParcel(out, flags)
        }

        if (circleInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            circleInfo.writeToParcel(out, flags)
        }

        // Written last because createFromParcel reads it last, after both optional blocks.
        out.writeInt(isRoomUp)
    }

    override fun describeContents(): Int {
        return 0
    }

}
