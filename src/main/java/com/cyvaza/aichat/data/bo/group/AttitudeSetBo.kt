/*
 * Describes one selectable attitude option with its icons, colors and a running selection count,
 * and is Parcelable so it can be passed between Android components. The isSelected and shock flags
 * use 1 for true. writeToParcel and createFromParcel must keep the same field order.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class AttitudeSetBo(
    val ateId: Long,
    val name: String,
    val iconNormalUrl: String,
    val colorNormal: String,
    val iconSelectUrl: String,
    val colorSelect: String,
    val iconShowUrl: String?,
    var selectNum: Int,
    var isSelected: Int,
    var svgaSelectUrl: String,
    var listText: String,
    var shock: Int
): Parcelable {

    /**
     * Clamps a negative count to 0 before formatting, so a count that subOne pushed below zero
     * both shows and is stored as 0; for example, -1 becomes "0".
     */
    fun getSelectNumText(): String {
        if (selectNum < 0) {
            selectNum = 0
        }
        return selectNum.toString()
    }

    fun addOne() {
        selectNum++
    }

    /**
     * There is no lower bound here; getSelectNumText repairs a negative count later.
     */
    fun subOne() {
        selectNum--
    }

    fun isSelected(): Boolean {
        return isSelected == 1
    }

    fun isNeedVibrate(): Boolean {
        return shock == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ateId)
        parcel.writeString(name)
        parcel.writeString(iconNormalUrl)
        parcel.writeString(colorNormal)
        parcel.writeString(iconSelectUrl)
        parcel.writeString(colorSelect)
        parcel.writeString(iconShowUrl)
        parcel.writeInt(selectNum)
        parcel.writeInt(isSelected)
        parcel.writeString(svgaSelectUrl)
        parcel.writeString(listText)
        parcel.writeInt(shock)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttitudeSetBo> {
        /**
         * Reads fields in writeToParcel's order; the non-null assertions throw if a required
         * string was written as null, while iconShowUrl may be null.
         */
        override fun createFromParcel(parcel: Parcel): AttitudeSetBo {
            return AttitudeSetBo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AttitudeSetBo?> {
            return arrayOfNulls(size)
        }
    }
}
