/*
 * Carries a dialog key, message id key and optional attribute through an Android Parcel.
 * writeToParcel writes the three strings in field order and CREATOR reads them back in that same
 * order, so both sides must change together.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class IMMessageDataBo(
    var dialogKey: String,
    var msgIdKey: String,
    var msgAttr: String?
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dialogKey)
        out.writeString(msgIdKey)
        out.writeString(msgAttr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMMessageDataBo> {
        override fun createFromParcel(`in`: Parcel): IMMessageDataBo {
            // The first two reads use !!, so a parcel with null in either slot throws; msgAttr
            // alone may come back null.
            return IMMessageDataBo(`in`.readString()!!, `in`.readString()!!, `in`.readString())
        }

        override fun newArray(size: Int): Array<IMMessageDataBo?> {
            return arrayOfNulls(size)
        }
    }
}
