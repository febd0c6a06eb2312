/*
 * Carries circle share data across Android parcels. writeToParcel and CREATOR must handle the
 * fields in the same order, with a 0/1 int flag before each nullable number.
 */
package com.cyvaza.aichat.data.bo.share

import android.os.Parcel
import android.os.Parcelable

data class ShareCircleDataBo(
    val ctrId: Long?,
    val text: String?,
    val urlType: Int?,
    val url: String?,
    val desc: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 flag marks a null ctrId. Otherwise 1 comes before the long, so reading knows whether
        // to consume it.
        if (ctrId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(ctrId)
        }
        out.writeString(text)
        // urlType uses the same flag scheme: null writes only 0, while 5 writes 1 then 5.
        if (urlType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(urlType)
        }
        out.writeString(url)
        out.writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareCircleDataBo?> =
            object : Parcelable.Creator<ShareCircleDataBo?> {
                override fun createFromParcel(source: Parcel): ShareCircleDataBo {
                    // Arguments are evaluated in writing order: flag then optional long, text,
                    // flag then optional int, url, desc.
                    return ShareCircleDataBo(
                        source.readInt()
                            .let { if (it == 0) null else source.readLong() },
                        source.readString(),
                        source.readInt()
                            .let { if (it == 0) null else source.readInt() },
                        source.readString(),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<ShareCircleDataBo?> = arrayOfNulls(size)
            }
    }
}
