/*
 * Packs group activity share data into an Android Parcel and rebuilds it. gId is preceded by a 0/1
 * presence flag, and the strings are written directly.
 */
package com.cyvaza.aichat.data.bo.share

import android.os.Parcel
import android.os.Parcelable

data class ShareGroupActDataBo(
    val gId: Long?,
    val title: String?,
    val text: String?,
    val urlImage: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writing only 0 for a null gId, or 1 then the long, lets createFromParcel skip the long
        // when it is absent.
        if (gId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(gId)
        }
        out.writeString(title)
        out.writeString(text)
        out.writeString(urlImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareGroupActDataBo?> =
            object : Parcelable.Creator<ShareGroupActDataBo?> {
                override fun createFromParcel(source: Parcel): ShareGroupActDataBo {
                    // Reads in the write order: flag and optional gId, then title, text and
                    // urlImage. Changing the order breaks decoding.
                    return ShareGroupActDataBo(
                        source.readInt()
                            .let { if (it == 0) null else source.readLong() },
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<ShareGroupActDataBo?> = arrayOfNulls(size)
            }
    }
}
