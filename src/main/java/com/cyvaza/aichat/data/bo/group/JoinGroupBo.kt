/*
 * Holds the state returned for joining a group: the non-null group chat and member info, optional
 * room, channel, games, tag and top-icon objects, and several Int codes. Its flag methods read
 * those codes or delegate to the nested group and member objects. It implements Parcelable by
 * hand. writeToParcel writes the fields in a fixed order and puts an Int marker (0 absent, 1
 * present) before each nullable field. CREATOR.createFromParcel reads them back in exactly that
 * order, and each nested object uses its own writeToParcel and CREATOR.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.room.ChannelInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo

data class JoinGroupBo(
    var gfmrId: Long?,
    val newMsgHbTime: Int,
    var isTipAnnouncement: Int,
    var isApplyJoin: Int,
    val sendNumCan: Long,
    var groupChatInfo: GroupChatInfoBo,
    val memberInfo: GroupMemberInfoBo,
    var roomInfo: RoomInfoBo?,
    var isApplyUp: Int?,
    var channelInfo: ChannelInfoBo?,
    var gamesInfo: GamesInfoBo? = null,
    var groupTagData: GroupTagDataBo? = null,
    var topIcon: TopIconBo? = null,
    var circleUnRead: Int,
) : Parcelable {

    fun getGroupBgImageUrl() = groupChatInfo.bgImage

    fun getGroupNameText() = groupChatInfo.name

    fun getNoticeContentText() = groupChatInfo.announcement

    fun isShowCircleUnRead() = circleUnRead == 1

    /**
     * A null gfmrId counts as 0, so isShowFeatureMsg is false for null as well as for zero or
     * negative ids.
     */
    fun getGfmrIdLong() = gfmrId ?: 0L

    fun isShowFeatureMsg() = getGfmrIdLong() > 0

    fun isCanSendMessage() = memberInfo.isCanSendMessage()

    fun isSubscribe() = groupChatInfo.isSubscribe()

    /**
     * Role 0 is the only watcher role, and isCanAutoApplyJoin and isNeedShowPushOpenTips test the
     * same value.
     */
    fun isWatcher() = memberInfo.role == 0

    fun setGroupChatPushSetData(data: Int) {
        groupChatInfo.setGroupChatPushSetData(data)
    }

    fun setGroupChatSubSetData(data: Int) {
        groupChatInfo.setGroupChatSubSetData(data)
    }

    fun isShowTipAnnouncement() = isTipAnnouncement == 1

    fun setMemberStatusData(status: Int) {
        memberInfo.setMemberStatusData(status)
    }

    /**
     * Both codes must be 0. For example, isApplyJoin 1 with role 0 gives false.
     */
    fun isCanAutoApplyJoin() = isApplyJoin == 0 && memberInfo.role == 0

    fun isNeedShowPushOpenTips(): Boolean {
        // Any role above 0 returns true without checking the subscription. Role 0 or below falls
        // back to isSubscribe().
        if (memberInfo.role > 0) {
            return true
        }
        return isSubscribe()
    }

    override fun describeContents() = 0
    /**
     * This write order is the wire format. If a field is added, removed or moved here,
     * createFromParcel must change the same way, or every later read is misaligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The marker tells the reader whether a value follows. For example, gfmrId 5 writes 1 then
        // 5L, and null writes only 0.
        if (gfmrId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(gfmrId!!)
        }
        dest.writeInt(newMsgHbTime)
        dest.writeInt(isTipAnnouncement)
        dest.writeInt(isApplyJoin)
        dest.writeLong(sendNumCan)
        // groupChatInfo and memberInfo are non-null, so they are written without a marker.
        groupChatInfo.writeToParcel(dest, flags)
        memberInfo.writeToParcel(dest, flags)
        if (roomInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomInfo!!.writeToParcel(dest, flags)
        }
        if (isApplyUp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(isApplyUp!!)
        }
        if (channelInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            channelInfo!!.writeToParcel(dest, flags)
        }
        if (gamesInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            gamesInfo!!.writeToParcel(dest, flags)
        }
        if (groupTagData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            groupTagData!!.writeToParcel(dest, flags)
        }
        if (topIcon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            topIcon!!.writeToParcel(dest, flags)
        }
        // circleUnRead is written last, so it must also be read last.
        dest.writeInt(circleUnRead)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JoinGroupBo> = object : Parcelable.Creator<JoinGroupBo> {
            override fun createFromParcel(source: Parcel): JoinGroupBo {
                // A marker of 0 yields null and reads nothing more for that field.
                val gfmrId: Long?
                gfmrId = if (source.readInt() == 0) null else source.readLong()

                val newMsgHbTime = source.readInt()
                val isTipAnnouncement = source.readInt()
                val isApplyJoin = source.readInt()
                val sendNumCan = source.readLong()
                // The two non-null objects have no marker to consume, which matches the unmarked
                // writes.
                val groupChatInfo = GroupChatInfoBo.CREATOR.createFromParcel(source)
                val memberInfo = GroupMemberInfoBo.CREATOR.createFromParcel(source)
                val roomInfo = if (source.readInt() == 0) null else RoomInfoBo.CREATOR.createFromParcel(source)
                val isApplyUp = if (source.readInt() == 0) null else source.readInt()
                val channelInfo =
                    if (source.readInt() == 0) null else ChannelInfoBo.CREATOR.createFromParcel(source)
                val gamesInfo =
                    if (source.readInt() == 0) null else GamesInfoBo.CREATOR.createFromParcel(source)
                val groupTagData =
                    if (source.readInt() == 0) null else GroupTagDataBo.CREATOR.createFromParcel(source)
                val topIcon =
                    if (source.readInt() == 0) null else TopIconBo.CREATOR.createFromParcel(source)
                val circleUnRead = source.readInt()
                return JoinGroupBo(
                    gfmrId,
                    newMsgHbTime,
                    isTipAnnouncement,
                    isApplyJoin,
                    sendNumCan,
                    groupChatInfo,
                    memberInfo,
                    roomInfo,
                    isApplyUp,
                    channelInfo,
                    gamesInfo,
                    groupTagData,
                    topIcon,
                    circleUnRead
                )
            }

            override fun newArray(size: Int): Array<JoinGroupBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
