/*
 * Bundles a topic's display text and background URL as a Parcelable, and derives labels wrapped in
 * hash marks. createFromParcel must read the six fields in exactly the order writeToParcel writes
 * them, and only topicBgImgUrl may be null.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable

data class CircleTopicInfoBo(
    val tprsId: Long,
    val topicName: String,
    val placeholder: String,
    val topicBgImgUrl: String?,
    val btnGoToText: String,
    val descText: String,
) : Parcelable {

    /**
     * Wraps the raw value, so the placeholder "travel" yields "# travel #".
     */
    val placeholderText: String
        get() = "# $placeholder #"

    val topicNameText: String
        get() = "# $topicName #"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CircleTopicInfoBo> {
            // Reads a long and then five strings, in writeToParcel's order, and only the fourth
            // string may be null.
            override fun createFromParcel(parcel: Parcel) = CircleTopicInfoBo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<CircleTopicInfoBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(tprsId)
            writeString(topicName)
            writeString(placeholder)
            writeString(topicBgImgUrl)
            writeString(btnGoToText)
            writeString(descText)
        }
    }
}
