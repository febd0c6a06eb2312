/*
 * Wraps a GroupMemberInfoBo with list state (voiceStatus, isSelected, position) and forwards role,
 * online, input and time queries to it. Only memberInfo is parceled, compared and hashed. The
 * three list fields reset to their defaults after unparceling and are ignored by equals and
 * hashCode.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class GroupMemberInfoDataBo(
    val memberInfo: GroupMemberInfoBo
) : Parcelable {
    /**
     * A companion object named CREATOR appears to Java as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<GroupMemberInfoDataBo> {
        /**
         * Reads exactly the layout written by GroupMemberInfoBo, because writeToParcel here
         * delegates entirely to memberInfo.
         */
        override fun createFromParcel(parcel: Parcel): GroupMemberInfoDataBo {
            return GroupMemberInfoDataBo(GroupMemberInfoBo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GroupMemberInfoDataBo?> {
            return arrayOfNulls(size)
        }
    }

    var voiceStatus: Int = 0

    var isSelected: Boolean = false

    var position: Int = 0

    fun isGroupMaster(): Boolean = memberInfo.role == 3

    fun isGroupManager(): Boolean = memberInfo.role == 2

    fun getRole(): Int {
        return memberInfo.role
    }

    fun isOnline(): Boolean = memberInfo.isOnline()

    /**
     * A member counts as speaking when inputExpire, compared in epoch seconds, is still ahead of
     * now and inputType is nonzero or null. For example, inputExpire 1000 with now at 999.5 s
     * truncates to 999, giving true unless inputType is 0. A null inputStatus or inputExpire gives
     * false.
     */
    fun isSpeaking(): Boolean = memberInfo.inputStatus?.inputExpire?.let { inputExpire ->
        inputExpire > System.currentTimeMillis() / 1000 && (memberInfo.inputStatus?.inputType?.let { inputType ->
            inputType != 0
        } ?: true)
    } ?: false

    /**
     * Returns 0 when there is no inputStatus or no inputType.
     */
    fun getInputType(): Int {
        return memberInfo.inputStatus?.inputType ?: 0
    }

    fun getInputExpireP(): Long {
        return memberInfo.inputExpireP
    }

    fun isV(): Boolean = memberInfo.isV()

    fun getLastSendTimeText(): String {
        return memberInfo.lastSendTimeText
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupMemberInfoDataBo) return false

        if (memberInfo != other.memberInfo) return false

        return true
    }

    /**
     * Hashes only memberInfo, matching equals.
     */
    override fun hashCode(): Int {
        return memberInfo.hashCode()
    }

    override fun toString(): String {
        return "GroupMemberInfoDataBo(memberInfo=$memberInfo)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        memberInfo.writeToParcel(parcel, flags)
    }
}
