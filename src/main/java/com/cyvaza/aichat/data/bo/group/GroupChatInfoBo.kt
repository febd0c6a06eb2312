/*
 * Holds a group chat's details and turns them into display text, badge resources and parcel data.
 * The constructor order is also the parcel order: writeToParcel writes the fields in that order,
 * and CREATOR reads them back by position. Each nullable nested object is preceded by a 0/1
 * presence flag. Helper methods change memberNum and groupChatSet in place, so text built
 * afterwards reflects those changes.
 */
package com.cyvaza.aichat.data.bo.group

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.wetoo.aichat.R
import unnamed.DisplayFormatUtil

/**
 * 群聊详情信息
 */
data class GroupChatInfoBo(
    val gId: Long, //                群号
    val gIdNum: String, //             群ID
    var uId: Long, //              群主ID
    var name: String, //                群名称
    var avatar: String, //                  群头像
    var announcement: String, //          群公告
    var memberNum: Int, //              群人数
    val msgTotalNum: Long, //             消息总数
    var bgImage: String? = null,
    /**
     * 群是否已认证
     * 0-无认证，群聊未认证
     * 1-认证成功，群内显示认证标志
     * 2-正在认证中，进群还是显示认证标志，标签显示正在认证中
     */
    var authStatus: Int,
    val applyJoinSet: Int, //      成员入群是否需申请，0-不需要，1-需要
    /**
     * 是否可赠送礼物，0-不开启，1-开启
     */
    var giveGiftSet: Int,
    val firstTime: Long, //  创建时间
    val dayNum: Long, //        活跃天数
    val dialogKey: String,

    /**
     * 圈内观众人数
     */
    val audienceUserNum: Int,
    val subscribeUserNum: Int,

    var groupChatSet: GroupChatSetBo? = null, // 群聊个性设置
    var tagList: List<String>?, // 标签
    var school: SchoolBo? = null,
    var topSet: Int = 0, //置顶标识：1-已置顶，0-未置顶
) : Parcelable {
    companion object {
        /**
         * Values are passed by position into the constructor, so each read must match its write in
         * writeToParcel; adding or reordering a field on one side only shifts every later value.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GroupChatInfoBo> = object : Parcelable.Creator<GroupChatInfoBo> {
            override fun createFromParcel(parcel: Parcel) = GroupChatInfoBo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<GroupChatSetBo>().createFromParcel(parcel),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else SchoolBo.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<GroupChatInfoBo?>(size)
        }
    }

    /**
     * Treats memberNum as a delta rather than a new count, then clamps the total to at least 1:
     * with 3 members and a delta of -5 the sum is -2, stored as 1.
     */
    fun resetMemberNum(memberNum: Int) {
        this.memberNum += memberNum
        if (this.memberNum < 1) {
            this.memberNum = 1
        }
    }

    fun canGiveGift(): Boolean {
        return giveGiftSet == 1
    }

    /**
     * True only when a school is set and its id is positive; a school with id 0 counts as no
     * school.
     */
    fun isSchoolGroup(): Boolean {
        return if (school == null || school!!.id <= 0) {
            false
        } else {
            true
        }
    }

    /**
     * Runs inside DisplayFormatUtil's scope, so formatIntCount and formatNumber resolve there for
     * the member and message totals.
     */
    fun getMemberAmessageCountText(): String {
        return with(DisplayFormatUtil) {
            "${formatIntCount(memberNum)}人 / ${formatNumber(msgTotalNum)}消息"
        }
    }

    fun getMemberAAudienceUserDescText(): String {
        return "${memberNum}讨论 / ${audienceUserNum}人围观"
    }

    fun getGIdNumText() = "ID：$gIdNum"

    fun isAuthSuccess(): Boolean {
        return authStatus == 1 //认证成功
    }

    /**
     * apply returns the non-null object, so run executes only when groupChatSet is null and
     * creates settings that set just subSet, by name.
     */
    fun setGroupChatSubSetData(subSet: Int) {
        groupChatSet?.apply {
            this.subSet = subSet
        } ?: run {
            groupChatSet = GroupChatSetBo(subSet = subSet)
        }
    }

    /**
     * Same update-or-create as the subSet setter, but the new object receives pushSet as its first
     * positional constructor argument.
     */
    fun setGroupChatPushSetData(pushSet: Int) {
        groupChatSet?.apply {
            this.pushSet = pushSet
        } ?: run {
            groupChatSet = GroupChatSetBo(pushSet)
        }
    }

    fun getActiveDayNum(): String {
        return dayNum.toString()
    }

    fun getMemberNumText(): String {
        return "${memberNum}位成员"
    }

    fun isSubscribe(): Boolean {
        return groupChatSet?.isSubscribe() ?: false
    }

    /**
     * Statuses 2 and 1 get their own backgrounds; 0 and any unknown value share the unverified
     * background.
     */
    fun getAuthStatusTextBgId(): Int {
        return when (authStatus) {
            2 -> R.drawable.shape_group_auth_stoke_bg_2
            1 -> R.drawable.shape_group_auth_stoke_bg_1
            else -> R.drawable.shape_group_auth_stoke_bg_0
        }
    }

    /**
     * Only the verified status uses colorADB0B6; in-progress and every other status render white.
     */
    fun getAuthStatusTextColorId(): Int {
        return when (authStatus) {
            2 -> R.color.white
            1 -> R.color.colorADB0B6
            else -> R.color.white
        }
    }

    /**
     * Any status other than 1 or 2, including 0, shows the school-verification prompt.
     */
    fun getAuthStatusText(): String {
        return when (authStatus) {
            2 -> "认证中"
            1 -> "认证通过"
            else -> "学校认证"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * groupChatSet and school are each written as 0 when absent, or as 1 followed by their own
     * parcel data, matching the flag checks in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(gId)
        dest.writeString(gIdNum)
        dest.writeLong(uId)
        dest.writeString(name)
        dest.writeString(avatar)
        dest.writeString(announcement)
        dest.writeInt(memberNum)
        dest.writeLong(msgTotalNum)
        dest.writeString(bgImage)
        dest.writeInt(authStatus)
        dest.writeInt(applyJoinSet)
        dest.writeInt(giveGiftSet)
        dest.writeLong(firstTime)
        dest.writeLong(dayNum)
        dest.writeString(dialogKey)
        dest.writeInt(audienceUserNum)
        dest.writeInt(subscribeUserNum)
        if (groupChatSet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            groupChatSet?.writeToParcel(dest, flags)
        }
        // writeStringList accepts a null list, and createStringArrayList reads it back as null.
        dest.writeStringList(tagList)
        if (school == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            school?.writeToParcel(dest, flags)
        }
        dest.writeInt(topSet)
    }

    /**
     * An empty announcement comes back as null, so only non-empty text reaches the caller.
     */
    fun getNoticeText(): String? {
        return if (!TextUtils.isEmpty(announcement)) announcement else null
    }

}
