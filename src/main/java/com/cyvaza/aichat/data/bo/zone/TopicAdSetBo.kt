/*
 * Holds a topic's ad image URL and target URL as a Parcelable, written and read back in that
 * order.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable

/**
 *话题广告参数集合
 */
data class TopicAdSetBo(
    val image: String,  //广告图片url
    val toUrl: String,   //跳转url
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(toUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicAdSetBo> {
        override fun createFromParcel(parcel: Parcel): TopicAdSetBo {
            // Reads image, then toUrl, matching writeToParcel; a null string read throws at the
            // non-null assertion.
            return TopicAdSetBo(
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<TopicAdSetBo?> {
            return arrayOfNulls(size)
        }
    }
}
