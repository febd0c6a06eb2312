/*
 * Carries a user's real-name authentication record and makes it Parcelable so it can be passed
 * between Android components. isAuth derives the status from uthId alone.
 */
package com.cyvaza.aichat.data.bo

import android.os.Parcel
import android.os.Parcelable

data class SelfAuthBo(
    val uthId: Long,        // uth值大于0时代表已认证
    val realName: String,
    val idCard: String,
    val mobile: String
) : Parcelable {

    /**
     * Zero and negative ids both count as not authenticated.
     */
    val isAuth: Boolean get() = uthId > 0

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, or unpacked values would land
     * in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(uthId)
        out.writeString(realName)
        out.writeString(idCard)
        out.writeString(mobile)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelfAuthBo> = object : Parcelable.Creator<SelfAuthBo> {
            override fun createFromParcel(parcel: Parcel): SelfAuthBo {
                return SelfAuthBo(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SelfAuthBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
