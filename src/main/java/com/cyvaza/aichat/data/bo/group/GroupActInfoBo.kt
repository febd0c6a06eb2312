/*
 * Holds one group activity (timing, follow count, media, the current user's follow relation and
 * mars info) and passes it between Android components as a Parcelable. Status checks read the
 * status code, where 0 is not started, 1 is running and 2 has ended. Ownership checks compare uId
 * with the stored user's id. The time getters build display text from startTime and stopTime.
 * writeToParcel and CREATOR must handle every field, null flag and nested object in the same
 * order. followNum and status are var, so the follow counters change this instance in place.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcelable
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.UserInfoSp
import unnamed.TimeFormatter3

/**
 * 群活动信息
 */
data class GroupActInfoBo(
        //活动id
        val garId: Long,
        //发布人
        val uId: Long,
        //群组id
        val gId: Long,
        //活动标题
        val title: String,
        //活动内容
        val content: String,
        //活动封面图片
        val image: String,
        //图片宽度
        val imageWidth: Int?,
        //图片高度
        val imageHeight: Int?,
        //多媒体数量
        val mediaNum: Int,
        // 关注数量
        var followNum: Int,
        // 开始时间
        val startTime: Long,
        // 结束时间
        val stopTime: Long,
        // 活动状态 0 未开始 1已经开始 2 已经结束
        var status: Int,
        val firstTime: Long,
        // 媒体列表
        val mediaList: List<GroupActMediaBo>?,
        // 是否关注 0 未关注 1已关注
        val relation: UserRelationBo,
        // 火星信息
        val marsInfo: MarsInfoBo,
) : Parcelable {
    fun isStatusUnStart(): Boolean {
        return status == 0
    }

    fun isStatusDoing(): Boolean {
        return status == 1
    }

    fun isStatusEnd(): Boolean {
        return status == 2
    }

    /**
     * 判断活动是否为当前用户创建
     */
    fun isActCreater(): Boolean {
        // With no stored user the id falls back to 0L, so the check is true then only when uId is
        // also 0.
        return (UserInfoSp.getUserInfo()?.uId ?: 0L) == uId
    }

    /**
     * 是否已经结束
     */
    fun isStoped(): Boolean {
        return status == 2
    }

    /**
     * 是否未开始
     */
    fun isUnStart(): Boolean {
        return status == 0
    }

    /**
     * 是否已关注了这个活动
     */
    fun isFollowed(): Boolean {
        return relation.isFollow == 1
    }

    /**
     * 是否是用户自己发布的活动
     */
    fun isSelf(): Boolean {
        return (UserInfoSp.getUserInfo()?.uId ?: 0L) == uId
    }


    /**
     * 自带+1的数量
     */
    fun getFollowNumber(): Int {
        // Adds one to the display value only and leaves the field unchanged: followNum 4 returns
        // 5.
        return followNum + 1
    }

    /**
     * Both text getters build the same string. When start and stop share MM.dd, the date is
     * written once, as "03.05 10:00-12:00". Otherwise both dates appear, as "03.05 10:00-03.06
     * 09:00".
     */
    val startStopTimeChinaText: String get() = run {
        val startStartD = TimeFormatter3.formatTimestamp(startTime, "MM.dd")
        val startEndT = TimeFormatter3.formatTimestamp(startTime, "HH:mm")
        val endStartD = TimeFormatter3.formatTimestamp(stopTime, "MM.dd")
        val endEndT = TimeFormatter3.formatTimestamp(stopTime, "HH:mm")
        // Only month and day are compared, so the same date in two different years counts as one
        // day here.
        if (TextUtils.equals(startStartD, endStartD)) {
            "$startStartD $startEndT-$endEndT"
        } else {
            "$startStartD $startEndT-$endStartD $endEndT"
        }
    }

    val startStopTimeText: String get() = run {
        val startD = TimeFormatter3.formatTimestamp(startTime, "MM.dd")
        val startT = TimeFormatter3.formatTimestamp(startTime, "HH:mm")
        val endD = TimeFormatter3.formatTimestamp(stopTime, "MM.dd")
        val endT = TimeFormatter3.formatTimestamp(stopTime, "HH:mm")
        if (TextUtils.equals(startD, endD)) {
            "$startD $startT-$endT"
        } else {
            "$startD $startT-$endD $endT"
        }
    }

    val isSameDay: Boolean get() = run {
        // Times are seconds elsewhere (GroupActRecentBo compares them with currentTimeMillis /
        // 1000), so they are scaled to milliseconds for this check. It is recomputed on each
        // access.
        TimeFormatter3.isSameDay(startTime * 1000, stopTime * 1000)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format and must match createFromParcel field for field.
     * Adding, removing or reordering a write without doing the same on the reader shifts every
     * later read.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeLong(garId)
        parcel.writeLong(uId)
        parcel.writeLong(gId)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(image)
        // A nullable Int is written as a presence flag, then the value. Width 720 writes 1 and
        // then 720, while null writes a single 0.
        if (imageWidth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageWidth)
        }
        if (imageHeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageHeight)
        }
        parcel.writeInt(mediaNum)
        parcel.writeInt(followNum)
        parcel.writeLong(startTime)
        parcel.writeLong(stopTime)
        parcel.writeInt(status)
        parcel.writeLong(firstTime)
        // The list is written as a flag, then the size, then each item inline through its own
        // writeToParcel.
        if (mediaList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mediaList.size)
            for (media in mediaList) {
                media.writeToParcel(parcel, flags)
            }
        }
        // Nested objects come last. The reader rebuilds them with their CREATORs in the same
        // order.
        relation.writeToParcel(parcel, flags)
        marsInfo.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupActInfoBo> {
            override fun createFromParcel(parcel: android.os.Parcel): GroupActInfoBo {
                val garId = parcel.readLong()
                val uId = parcel.readLong()
                val gId = parcel.readLong()
                // Throws NullPointerException if a null string is read, so title, content and
                // image must be non-null when written.
                val title = parcel.readString()!!
                val content = parcel.readString()!!
                val image = parcel.readString()!!
                // The flag is read first. The value is read only when the flag is nonzero, which
                // mirrors the writer.
                val imageWidth = if (parcel.readInt() == 0) null else parcel.readInt()
                val imageHeight = if (parcel.readInt() == 0) null else parcel.readInt()
                val mediaNum = parcel.readInt()
                val followNum = parcel.readInt()
                val startTime = parcel.readLong()
                val stopTime = parcel.readLong()
                val status = parcel.readInt()
                val firstTime = parcel.readLong()
                val mediaList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // Capacity is preset to the written size. The loop consumes exactly that many
                    // media records before relation is read.
                    ArrayList<GroupActMediaBo>(size).apply {
                        for (i in 0 until size) {
                            add(GroupActMediaBo.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val relation = UserRelationBo.CREATOR.createFromParcel(parcel)
                val marsInfo = MarsInfoBo.CREATOR.createFromParcel(parcel)
                return GroupActInfoBo(
                        garId,
                        uId,
                        gId,
                        title,
                        content,
                        image,
                        imageWidth,
                        imageHeight,
                        mediaNum,
                        followNum,
                        startTime,
                        stopTime,
                        status,
                        firstTime,
                        mediaList,
                        relation,
                        marsInfo
                )
            }

            override fun newArray(size: Int): Array<GroupActInfoBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun addFollowNum1() {
        followNum += 1
    }

    fun minusFollowNum1() {
        followNum -= 1
        // Clamps at zero, so a decrement from 0 goes to -1 and is reset to 0.
        if (followNum < 0) {
            followNum = 0
        }
    }

}
