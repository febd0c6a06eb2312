/*
 * Holds the fields of a link-style message so Android can pass it between components as a
 * Parcelable. writeToParcel writes the type and then eight strings in constructor order, and
 * CREATOR reads them back in that same order, so both sides must change together.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class IMLinkMessageBo(val type: Int, val url: String?, val title: String, val text: String?, val urlImage: String?, val attr: String?, val iconUrl: String?, val iconName: String?, val toUrl: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.type)
        out.writeString(this.url)
        out.writeString(this.title)
        out.writeString(this.text)
        out.writeString(this.urlImage)
        out.writeString(this.attr)
        out.writeString(this.iconUrl)
        out.writeString(this.iconName)
        out.writeString(this.toUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMLinkMessageBo> = object : Parcelable.Creator<IMLinkMessageBo> {
            override fun createFromParcel(parcel: Parcel): IMLinkMessageBo {
                // Title is the only non-null string, so a null read here throws, while the other
                // strings may come back null.
                return IMLinkMessageBo(parcel.readInt(), parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<IMLinkMessageBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
