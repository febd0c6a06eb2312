/*
 * Holds a group's activity reward status and lets it travel between Android components as a
 * Parcelable. Text getters pass voucher counts through DisplayFormatUtil.formatCount. Level
 * getters pick entries from groupLevelList by comparing lv with groupLevel. Flag getters turn the
 * role, isUnRead and rdgrId codes into booleans. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, including the size-prefixed level list and the trailing
 * group info, or reading back shifts every later value.
 */
package com.cyvaza.aichat.data.bo.group

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import unnamed.DisplayFormatUtil

@SuppressLint("ParcelCreator")
data class ActRewardStatusBo(var role: Int, var isUnRead: Int, val groupVoucherNum: Long, val selfAllVoucherNum: Long, val groupAllVoucherNum: Long, val giveRankUrl: String,
                             val devoteRankUrl: String, val startVoucherNum: Long, val rdgrId: Long, val groupStopTime: Long, val groupDevoteNum: Long,
                             val groupLevel: Int, val selfGetVoucherNum: Long, val groupLevelList: List<GroupLevelBo>, val groupInfo: GroupChatInfoBo
) : Parcelable {
    fun getSelfAllVoucherNumText(): String {
        return getFormatRewardNumText(selfAllVoucherNum)
    }

    fun getSelfGetVoucherNumText(): String {
        return getFormatRewardNumText(selfGetVoucherNum)
    }

    fun getGroupAllVoucherNumText(): String {
        return getFormatRewardNumText(groupAllVoucherNum)
    }
    fun getGroupVoucherNumText(): String {
        return getFormatRewardNumText(groupVoucherNum)
    }

    /**
     * All four text getters share this one formatter.
     */
    private fun getFormatRewardNumText(voucherNum: Long): String {
        return DisplayFormatUtil.formatCount(voucherNum)
    }

    /**
     * The filter may leave zero or several entries; the first one comes back, or null.
     */
    fun getNextGroupLevelData(): GroupLevelBo? {
        val nextGroupLevelBoList = groupLevelList.filter {
            it.lv == groupLevel + 1
        }
        return nextGroupLevelBoList.firstOrNull()
    }

    /**
     * Returns the first entry whose lv equals groupLevel; for groupLevel 2 with entries at lv 1, 2
     * and 3, the lv 2 entry comes back.
     */
    fun getCurrrentGroupLevelData(): GroupLevelBo? {
        val currentGroupLevelBoList = groupLevelList.filter {
            it.lv == groupLevel
        }
        return currentGroupLevelBoList.firstOrNull()
    }

    fun isMaster(): Boolean {
        return role == 3
    }

    /**
     * Any positive role passes, so a role of 3 counts as both master and member.
     */
    fun isMember(): Boolean {
        return role > 0
    }

    /**
     * Only the value 1 shows the dot; 0, 2 or negatives do not.
     */
    fun isShowReadDot(): Boolean {
        return isUnRead == 1
    }

    fun getGroupStopTimeLong():  Long {
        return groupStopTime
    }

    /**
     * True for any positive rdgrId; zero or negative selects the other mode.
     */
    fun isShowCommonMode(): Boolean {
        return rdgrId > 0
    }

    companion object CREATOR : Parcelable.Creator<ActRewardStatusBo> {
        override fun createFromParcel(parcel: Parcel): ActRewardStatusBo {
            // Reads fields in exactly writeToParcel's order; each readString()!! throws if a null
            // string was read.
            return ActRewardStatusBo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                // size-prefixed list of entries written without null markers
                List(parcel.readInt()) { GroupLevelBo.CREATOR.createFromParcel(parcel) },
                GroupChatInfoBo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ActRewardStatusBo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(role)
        parcel.writeInt(isUnRead)
        parcel.writeLong(groupVoucherNum)
        parcel.writeLong(selfAllVoucherNum)
        parcel.writeLong(groupAllVoucherNum)
        parcel.writeString(giveRankUrl)
        parcel.writeString(devoteRankUrl)
        parcel.writeLong(startVoucherNum)
        parcel.writeLong(rdgrId)
        parcel.writeLong(groupStopTime)
        parcel.writeLong(groupDevoteNum)
        parcel.writeInt(groupLevel)
        parcel.writeLong(selfGetVoucherNum)
        // The count goes first so the reader knows how many GroupLevelBo entries to rebuild; an
        // empty list writes just 0.
        parcel.writeInt(groupLevelList.size)
        groupLevelList.forEach {
            it.writeToParcel(parcel, flags)
        }
        groupInfo.writeToParcel(parcel, flags)

    }

    override fun describeContents(): Int {
        return 0
    }
}
