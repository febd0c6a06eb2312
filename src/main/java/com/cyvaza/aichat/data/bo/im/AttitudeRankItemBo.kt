/*
 * Carries one ranking row as nine nullable strings and makes it Parcelable so it can be passed
 * between Android components. Parcel strings are read back by position with no names, so
 * writeToParcel and CREATOR must keep the same order.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class AttitudeRankItemBo constructor(
    val avatarUrl: String?, // 头像
    val name: String?, // 姓名
    val toUrlLeft: String?,
    val textName: String?,
    val iconUrl: String?,
    val iconBgColor: String?,
    val textValue: String?,
    val toUrlRight: String?,
    val attr: String?
) : Parcelable {
    /**
     * Fields are written in constructor order. Adding, removing or reordering a property must be
     * mirrored in createFromParcel, or values shift into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.avatarUrl)
        out.writeString(this.name)
        out.writeString(this.toUrlLeft)
        out.writeString(this.textName)
        out.writeString(this.iconUrl)
        out.writeString(this.iconBgColor)
        out.writeString(this.textValue)
        out.writeString(this.toUrlRight)
        out.writeString(this.attr)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttitudeRankItemBo> {
            override fun createFromParcel(source: Parcel): AttitudeRankItemBo {
                // Reads the nine strings in write order. writeString accepts null, so each read
                // may yield null and every field stays nullable.
                return AttitudeRankItemBo(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<AttitudeRankItemBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
