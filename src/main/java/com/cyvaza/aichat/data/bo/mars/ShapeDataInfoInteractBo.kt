/*
 * Holds an interact entry's anim string and itcId and writes them to a Parcel as a string followed
 * by a long. createFromParcel reads them back in that same order. ShapeDataInfoBo places these
 * encodings back to back inside its interact list, so the layout must not change on one side only.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

data class ShapeDataInfoInteractBo(val anim: String, val itcId: Long) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShapeDataInfoInteractBo> =
            object : Parcelable.Creator<ShapeDataInfoInteractBo> {
                override fun createFromParcel(source: Parcel): ShapeDataInfoInteractBo =
                    ShapeDataInfoInteractBo(
                        source.readString()!!,
                        source.readLong()
                    )

                override fun newArray(size: Int): Array<ShapeDataInfoInteractBo?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(anim)
        dest.writeLong(itcId)
    }
}
