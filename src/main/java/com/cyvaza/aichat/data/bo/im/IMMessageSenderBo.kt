/*
 * Carries a sender's two long ids and an int flag through an Android Parcel, written and read in
 * the order uId, mruId, isMars.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class IMMessageSenderBo(
    var uId: Long,
    var mruId: Long = 0,
    var isMars: Int = 0
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(uId)
        out.writeLong(mruId)
        out.writeInt(isMars)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMMessageSenderBo> {
        override fun createFromParcel(`in`: Parcel): IMMessageSenderBo {
            // Read types and order must match writeToParcel exactly (long, long, int); all three
            // values are read, so the constructor defaults never apply here.
            return IMMessageSenderBo(`in`.readLong(), `in`.readLong(), `in`.readInt())
        }

        override fun newArray(size: Int): Array<IMMessageSenderBo?> {
            return arrayOfNulls(size)
        }
    }
}
