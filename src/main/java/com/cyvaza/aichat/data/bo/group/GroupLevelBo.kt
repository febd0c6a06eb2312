/*
 * Holds a group's level, member cap, progress texts and luck-value range. It is made Parcelable by
 * hand: it writes its eleven fields in one fixed order and reads them back in that same order.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class GroupLevelBo(
    val lv: Int,//群等级
    val name: String,//群等级名称
    val num: Float,//奖励数量
    val memberNum: Long, //群员数上限
    val percentNum: Int,//当前进度，百分比
    val devoteText: String,//当前贡献值
    val percentTextCreate: String,//赠送礼物进度
    val percentTextUser: String,//奖励进度
    val percentTextAvg: String,//频繁发言进度
    val devoteMin: Long,//当前等级开始的幸运值
    val devoteMax: Long   //下一等级限制的幸运值
) : Parcelable {

    /**
     * Never zero or negative, so dividing by it cannot divide by zero. For example, devoteMax 0 or
     * -3 gives 1, and 500 gives 500.
     */
    val devoteMaxLong: Long
        get() {
            return if (devoteMax <= 0) {
                1
            } else {
                devoteMax
            }
        }

    override fun describeContents() = 0

    /**
     * This write order must match the private constructor's read order field by field. Swapping
     * any two lines on either side shifts every later value, such as reading devoteMin as
     * memberNum.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.lv)
        out.writeString(this.name)
        out.writeFloat(this.num)
        out.writeLong(this.memberNum)
        out.writeInt(this.percentNum)
        out.writeString(this.devoteText)
        out.writeString(this.percentTextCreate)
        out.writeString(this.percentTextUser)
        out.writeString(this.percentTextAvg)
        out.writeLong(this.devoteMin)
        out.writeLong(this.devoteMax)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupLevelBo> = object : Parcelable.Creator<GroupLevelBo> {
            override fun createFromParcel(source: Parcel) = GroupLevelBo(source)
            override fun newArray(size: Int) = arrayOfNulls<GroupLevelBo?>(size)
        }
    }

    /**
     * Reads values in the exact order writeToParcel wrote them. Each string read is asserted
     * non-null, so a parcel holding a null string throws here.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readFloat(),
        source.readLong(),
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readLong()

    )
}
