/*
 * Holds a channel's connection and video settings and lets Android pass them through a Parcel.
 * writeToParcel writes the sixteen fields in declaration order. The Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that same order, so both must change
 * together.
 */
package com.cyvaza.aichat.data.bo.room

import android.os.Parcel
import android.os.Parcelable

data class ChannelInfoBo(
    val uIdRoom: Long,
    val appId: String,
    val channelName: String,
    val channelKey: String,
    val encryMode: String,
    val encryKey: String,
    val profile: Int,
    val role: Int,
    val height: Int,
    val width: Int,
    val fps: Int,
    val bit: Int,
    val mode: Int,
    val interval: Int,
    val smooth: Int,
    val speaking: Int
) : Parcelable {

    /**
     * The reads identify fields only by position and type. Reordering two Int fields on one side
     * would silently swap their values instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!
    )

    /**
     * The order of these calls is the wire format that the Parcel constructor depends on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(uIdRoom)
        out.writeString(appId)
        out.writeString(channelName)
        out.writeString(channelKey)
        out.writeString(encryMode)
        out.writeString(encryKey)
        out.writeInt(profile)
        out.writeInt(role)
        out.writeInt(height)
        out.writeInt(width)
        out.writeInt(fps)
        out.writeInt(bit)
        out.writeInt(mode)
        out.writeInt(interval)
        out.writeInt(smooth)
        out.writeInt(speaking)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ChannelInfoBo> {
        override fun createFromParcel(parcel: Parcel): ChannelInfoBo {
            return ChannelInfoBo(parcel)
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<ChannelInfoBo?> {
            return arrayOfNulls(size)
        }
    }

}
