/*
 * Parcels group share data with its id, text, url and desc. The nullable gId gets a presence flag,
 * and the strings follow in a fixed order.
 */
package com.cyvaza.aichat.data.bo.share

import android.os.Parcel
import android.os.Parcelable

data class ShareGroupDataBo(
    val gId: Long?,
    val text: String?,
    val url: String?,
    val desc: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Flag 0 means gId is null and no long follows. Flag 1 is followed by the id, so 42 is
        // written as 1, 42.
        if (gId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(gId)
        }
        out.writeString(text)
        out.writeString(url)
        out.writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareGroupDataBo?> =
            object : Parcelable.Creator<ShareGroupDataBo?> {
                override fun createFromParcel(source: Parcel): ShareGroupDataBo {
                    // Reads back in the exact order writeToParcel used, so both must change
                    // together.
                    return ShareGroupDataBo(
                        source.readInt()
                            .let { if (it == 0) null else source.readLong() },
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<ShareGroupDataBo?> = arrayOfNulls(size)
            }
    }
}
