/*
 * Holds the share data for a group chat (ranking, description, chat info, members and audience
 * count) and lets it travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. Each nullable non-string field
 * is preceded by an int flag. The level field is left out of the parcel.
 */
package com.cyvaza.aichat.data.bo.share

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoLevelBo

data class ShareInfoDataBo(
    val idNum: String?,
    val rankRatio: Float?,
    val sortNum: Long?,
    val desc: String?,
    val groupChatInfo: GroupChatInfoBo?,
    val memberInfoList: List<GroupMemberInfoDataBo>?,
    val audienceUserNum: Long?
) : Parcelable {

    /**
     * 等级信息; kept in the stored JSON, not in the parcel
     */
    var level: MarsInfoLevelBo? = null

    /**
     * Returns desc when it has at least one character, otherwise a fixed fallback text, so both
     * null and "" produce the fallback.
     */
    fun getDescText(): String {
        return if (!desc.isNullOrEmpty()) {
            desc
        } else {
            "我是恩恩世界的新生势力，来创建你的恩恩分身，和我一起狂欢吧"
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with flag 0 meaning null.
     * Because level is not parcelled, it is always null on an object built here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else GroupChatInfoBo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<GroupMemberInfoDataBo>().apply {
            // The element count comes before the records, so a list of three members reads as flag
            // 1, count 3, then three member records.
            val readInt = parcel.readInt()
            for (i in 0 until readInt) {
                val createFromParcel =
                    GroupMemberInfoDataBo.CREATOR.createFromParcel(parcel)
                add(createFromParcel)
            }

        },
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idNum)
        // The constructor branches on this flag. Writing a value without it, or dropping it, would
        // shift every later read.
        if (rankRatio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(rankRatio)
        }
        if (sortNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sortNum)
        }
        parcel.writeString(desc)
        if (groupChatInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            groupChatInfo.writeToParcel(parcel, flags)
        }
        // An empty list still writes flag 1 and count 0, so it comes back as an empty list rather
        // than null.
        if (memberInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(memberInfoList.size)
            memberInfoList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (audienceUserNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(audienceUserNum)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the required static field.
     */
    companion object CREATOR : Parcelable.Creator<ShareInfoDataBo> {
        override fun createFromParcel(parcel: Parcel): ShareInfoDataBo {
            return ShareInfoDataBo(parcel)
        }

        override fun newArray(size: Int): Array<ShareInfoDataBo?> {
            return arrayOfNulls(size)
        }
    }
}
