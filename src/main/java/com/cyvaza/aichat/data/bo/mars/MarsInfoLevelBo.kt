/*
 * Holds one level's number, name, threshold and earned points, and builds display strings from
 * them. writeToParcel and CREATOR must keep the same field order (int, string, int, int), or
 * reading back mixes up the fields.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

/**
 * <pre>
 *     desc   : 等级
 * </pre>
 */
data class MarsInfoLevelBo(val num: Int, val name: String, val levelNextNum: Int, val expNum: Int) :
    Parcelable {

    val expNumText: String
        get() = "$expNum"

    val levelNameNumText: String
        get() = "$name"

    val levelNameText: String
        get() = "成熟度：$name"

    /**
     * The gap is levelNextNum minus expNum, so 500 and 320 give 180. Nothing clamps it, so it
     * turns negative once expNum exceeds levelNextNum.
     */
    val nextDistanceText: String
        get() = "提升下一级还需${levelNextNum - expNum}智能值"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(num)
        writeString(name)
        writeInt(levelNextNum)
        writeInt(expNum)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarsInfoLevelBo> =
            object : Parcelable.Creator<MarsInfoLevelBo> {
                override fun createFromParcel(source: Parcel): MarsInfoLevelBo =
                    MarsInfoLevelBo(
                        source.readInt(),
                        source.readString()!!,
                        source.readInt(),
                        source.readInt()
                    )

                override fun newArray(size: Int): Array<MarsInfoLevelBo?> = arrayOfNulls(size)
            }
    }
}
