/*
 * Holds one key/value option with selection and add-option flags and an optional bitmap, and is
 * Parcelable so options can travel between Android components. The image getter parses k as JSON
 * into MarsTrainImageBo on every read, with no caching, and returns null instead of throwing when
 * parsing fails. writeToParcel and createFromParcel must keep the same field order.
 */
package com.cyvaza.aichat.data.bo.im

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainImageBo
import unnamed.JsonUtils
import unnamed.Logger

data class CorrectOptionBo  constructor(
    var k: String,
    var v: String,
    var selected: Boolean = false,
    var isAddOption: Boolean = false,
    var bitmap: Bitmap? = null
) : Parcelable {

    // k holds the image as JSON; null when it cannot be parsed
    val image: MarsTrainImageBo?
        get() {
            val k = k
            var temp: Any? = k
            try {
                temp = JsonUtils.getGson().fromJson(k, MarsTrainImageBo::class.java)
            } catch (t: Throwable) {
                // temp still holds the raw k at this point, so the log shows the text that failed
                // to parse.
                Logger.log("toObj error ${t.message}: $temp")
                temp = null
            }
            return temp as? MarsTrainImageBo
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.k)
        out.writeString(this.v)
        // Booleans are stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (this.selected) 1 else 0)
        out.writeInt(if (this.isAddOption) 1 else 0)
        out.writeParcelable(this.bitmap, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CorrectOptionBo> {
            override fun createFromParcel(source: Parcel): CorrectOptionBo {
                return CorrectOptionBo(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readParcelable(CorrectOptionBo::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<CorrectOptionBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
