/*
 * Carries group share content between Android components through a Parcel, so writeToParcel and
 * createFromParcel must handle the fields in the same order.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo

/**
 * 群组分享数据
 */
data class ShareGroupToZoneBo(
    val groupChatInfo: GroupChatInfoBo?,
    val title: String,   //分享标题
    val text: String,   //分享文本
    val url: String,        //分享url
    val image: String    // 分享图片
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 or 1 goes first so the reader knows whether group info bytes follow.
        if (groupChatInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            groupChatInfo.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(url)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareGroupToZoneBo> {
        override fun createFromParcel(parcel: Parcel): ShareGroupToZoneBo {
            // Reads the flag, then lets the GroupChatInfoBo creator consume its own fields before
            // the four strings.
            val chatInfo = if (parcel.readInt() == 0) null else GroupChatInfoBo.CREATOR.createFromParcel(parcel)
            // Reads the strings in write order (title, text, url, image), and a null read throws
            // at the non-null assertion.
            return ShareGroupToZoneBo(
                chatInfo,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ShareGroupToZoneBo?> {
            return arrayOfNulls(size)
        }
    }

}
