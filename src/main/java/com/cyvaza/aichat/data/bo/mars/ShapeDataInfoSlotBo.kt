/*
 * Holds a part name and an optional list of slot strings for ShapeDataInfoBo's slots list. The
 * part is written first, then the list. A null list is written as a -1 length and reads back as
 * null, while an empty list reads back as an empty list.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

data class ShapeDataInfoSlotBo(val part: String, val slots: List<String>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShapeDataInfoSlotBo> = object : Parcelable.Creator<ShapeDataInfoSlotBo> {
            override fun createFromParcel(source: Parcel): ShapeDataInfoSlotBo = ShapeDataInfoSlotBo(
                source.readString()!!,
                source.createStringArrayList()
            )

            override fun newArray(size: Int): Array<ShapeDataInfoSlotBo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(part)
        dest.writeStringList(slots)
    }
}
