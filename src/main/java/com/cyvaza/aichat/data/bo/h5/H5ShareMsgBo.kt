/*
 * Carries a message body and an integer type across Android Parcel boundaries. writeToParcel
 * writes the string and then the int, and CREATOR reads them back in that same order, so both
 * sides must change together.
 */
package com.cyvaza.aichat.data.bo.h5

import android.os.Parcel
import android.os.Parcelable

data class H5ShareMsgBo(
        val msgBody: String,
        val msgType: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msgBody)
        parcel.writeInt(msgType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<H5ShareMsgBo> {
            override fun createFromParcel(parcel: Parcel): H5ShareMsgBo {
                // readString()!! throws if the parcel holds a null string at this position.
                return H5ShareMsgBo(
                        parcel.readString()!!,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<H5ShareMsgBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
