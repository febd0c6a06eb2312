/*
 * Holds one room's details and can travel between Android components as a Parcelable. The
 * secondary constructor and writeToParcel must handle the fields in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class CdInfoBo constructor(
    val cdsiId: Long,//房间id
    val gId: Long,//组id
    val seqId: Long,//房间序号
    val name: String,//房间名称
    val enrollCount: Int,//参与上麦用户数量
    val beginTime: Long,//开始时间
    val status: Int,//cp房间状态
    val openModel: Int,//是否开放
    val openUrl: String,//开放之后指向外链
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering one side breaks
     * the other. The !! on both strings throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(cdsiId)
        parcel.writeLong(gId)
        parcel.writeLong(seqId)
        parcel.writeString(name)
        parcel.writeInt(enrollCount)
        parcel.writeLong(beginTime)
        parcel.writeInt(status)
        parcel.writeInt(openModel)
        parcel.writeString(openUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only status 1 counts as starting.
     */
    fun isCdStarting(): Boolean {
        return status == 1
    }

    /**
     * Only status 2 counts as ended.
     */
    fun isCdEnd(): Boolean {
        return status == 2
    }

    /**
     * Every openModel value except 3 counts as open.
     */
    fun isOpen(): Boolean {
        return openModel != 3
    }

    /**
     * Compares only cdsiId, so two copies with different names or status still count as the same
     * room.
     */
    fun isSame(cdInfoBo: CdInfoBo): Boolean {
        return cdInfoBo.cdsiId == cdsiId
    }

    companion object CREATOR : Parcelable.Creator<CdInfoBo> {
        override fun createFromParcel(parcel: Parcel): CdInfoBo {
            return CdInfoBo(parcel)
        }

        override fun newArray(size: Int): Array<CdInfoBo?> {
            return arrayOfNulls(size)
        }
    }
}
