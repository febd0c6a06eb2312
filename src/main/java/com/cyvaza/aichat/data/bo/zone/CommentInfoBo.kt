/*
 * Holds one comment's ids, text, optional mentioned user and creation time in firstTime. The
 * display texts are made by passing firstTime to CalendarUtils. The fields are parceled in a fixed
 * order that createFromParcel reads back.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable
import unnamed.CalendarUtils

/**
 * 评论信息
 */
data class CommentInfoBo(
    val cmtId: Long,
    val ctrId: Long,
    val uIdContent: Long,
    val uIdComment: Long,// 评论者用户id
    val content: String,
    val uIdAt: Long?,
    val firstTime: Long
):Parcelable {

    fun getContentText() = content

    fun getDayDateText(): String = CalendarUtils.getShowVisitorTimelineTimeText(firstTime)

    /**
     * Joins the day text and the time text with two spaces between them.
     */
    fun getShowDateText() = "${getDayDateText()}  ${getSpecificTimeText()}"

    fun getSpecificTimeText(): String = CalendarUtils.getShowVisitorTimelineDetailsText(firstTime)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.cmtId)
        out.writeLong(this.ctrId)
        out.writeLong(this.uIdContent)
        out.writeLong(this.uIdComment)
        out.writeString(this.content)
        // A 1 flag followed by the long marks a present uIdAt, and a lone 0 marks null. This keeps
        // firstTime at a known position.
        uIdAt?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?:out.writeInt(0)
        out.writeLong(this.firstTime)
    }

    companion object CREATOR : Parcelable.Creator<CommentInfoBo> {
        /**
         * Kotlin evaluates the arguments left to right, so the reads follow the write order. If
         * readString returns null, !! throws.
         */
        override fun createFromParcel(parcel: Parcel): CommentInfoBo = CommentInfoBo(
            parcel.readLong(),parcel.readLong(), parcel.readLong(),
            parcel.readLong(), parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readLong()
        )

        override fun newArray(size: Int): Array<CommentInfoBo?> = arrayOfNulls(size)
    }
}
