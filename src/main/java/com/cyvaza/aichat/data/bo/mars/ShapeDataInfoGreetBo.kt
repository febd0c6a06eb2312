/*
 * Holds a greet entry's anim string and gtcId and writes them to a Parcel as a string followed by
 * a long. createFromParcel reads them back in that same order. ShapeDataInfoBo embeds these
 * encodings one after another inside its greet list.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

data class ShapeDataInfoGreetBo(val anim: String, val gtcId: Long) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShapeDataInfoGreetBo> = object : Parcelable.Creator<ShapeDataInfoGreetBo> {
            override fun createFromParcel(source: Parcel): ShapeDataInfoGreetBo =
                ShapeDataInfoGreetBo(
                    source.readString()!!,
                    source.readLong()
                )

            override fun newArray(size: Int): Array<ShapeDataInfoGreetBo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(anim)
        dest.writeLong(gtcId)
    }
}
