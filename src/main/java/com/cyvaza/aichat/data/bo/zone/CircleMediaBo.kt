/*
 * Describes one media item of a circle post, and makes it Parcelable so it can be passed between
 * Android components. The ratio getters guard against zero sizes. showMediaUrl picks which address
 * to display by media type: url for type 1, the videoImg cover for type 2, and urlShow for any
 * other type.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable

/**
 * @param type Int 类型：2视频
 * @param height Int 高度
 * @param firstTime Long 首次时间
 */
data class CircleMediaBo(
    val cmrId: Long,
    val type: Int,
    val url: String,
    val videoImg: String,
    val urlShow: String,
    val width: Int,
    val height: Int,
    val firstTime: Long
) : Parcelable {

    /**
     * Worked example: width 1080 and height 1920 give 0.5625, and ratioH gives about 1.78. If
     * either side is 0, both getters return 1 instead of dividing by zero.
     */
    val ratio: Float
        get() = if (width == 0 || height == 0) 1f else width * 1f / height

    val ratioH: Float
        get() = if (width == 0 || height == 0) 1f else height * 1f / width

    val showMediaUrl: String
        get() {
            return when (type) {
                1 -> {
                    url
                }
                2 -> {
                    videoImg
                }
                else -> {
                    urlShow
                }
            }
        }

    fun isVideo(): Boolean {
        return type == 2
    }

    override fun describeContents() = 0
    /**
     * The write order must match the read order in createFromParcel field by field, or values land
     * in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(cmrId)
        writeInt(type)
        writeString(url)
        writeString(videoImg)
        writeString(urlShow)
        writeInt(width)
        writeInt(height)
        writeLong(firstTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CircleMediaBo> = object : Parcelable.Creator<CircleMediaBo> {
            // The !! asserts that the three strings come back non-null. That holds because
            // writeToParcel writes them from non-null properties.
            override fun createFromParcel(source: Parcel): CircleMediaBo = CircleMediaBo(
                source.readLong(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readLong()
            )
            override fun newArray(size: Int): Array<CircleMediaBo?> = arrayOfNulls(size)
        }
    }
}
