/*
 * Pairs ctrId with a mutable isLike flag, where only the value 1 counts as liked. It is
 * Parcelable: the long is written and then the int, and both are read back in that same order.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable

/**
 * isLike is a var in the constructor, so toggling it in place changes equals and hashCode.
 */
data class CircleRelation(val ctrId: Long, var isLike: Int) : Parcelable {
    fun isLiked(): Boolean {
        return isLike == 1
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(ctrId)
        writeInt(isLike)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CircleRelation> = object : Parcelable.Creator<CircleRelation> {
            override fun createFromParcel(source: Parcel): CircleRelation = CircleRelation(
                source.readLong(),
                source.readInt()
            )
            override fun newArray(size: Int): Array<CircleRelation?> = arrayOfNulls(size)
        }
    }
}
