/*
 * Carries a province id and name through Android parcels. The write and read must keep the same
 * order: the long id first, then the name string.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

data class ProvinceInfoBo(
    val id: Long,
    val name: String
): Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProvinceInfoBo> {
        override fun createFromParcel(parcel: Parcel): ProvinceInfoBo {
            // The name is written from a non-null String, so the forced non-null read holds unless
            // another writer put a null string here.
            return ProvinceInfoBo(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProvinceInfoBo?> {
            return arrayOfNulls(size)
        }
    }
}
