/*
 * Wraps a single follow flag and parcels it as one int, which createFromParcel reads back from the
 * same position.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class UserRelationBo(
    var isFollow: Int
): Parcelable {
    companion object CREATOR : Parcelable.Creator<UserRelationBo> {
        override fun createFromParcel(parcel: Parcel): UserRelationBo {
            return UserRelationBo(
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserRelationBo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This is the only field, so the parcel holds just this int.
        out.writeInt(isFollow)
    }

    override fun describeContents(): Int {
        return 0
    }

}
