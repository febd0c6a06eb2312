/*
 * Bundles a comment's info with the poster's info and an optional replied-to user. Text and date
 * formatting are passed on to CommentInfoBo, and ownership checks compare ids against the user
 * stored in UserInfoSp, or 0 when none is stored. For parceling, writeToParcel writes the comment,
 * then marsInfo, then an int flag, then marsInfoAt only when the flag is 1. createFromParcel must
 * read in exactly that order.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.wetoo.aichat.R
import com.cyvaza.aichat.data.sp.UserInfoSp
import unnamed.SpanTextBuilder

data class CommentDataBo(
    val commentInfo: CommentInfoBo,
    val marsInfo: MarsInfoBo,
    val marsInfoAt: MarsInfoBo?
) :Parcelable {

    fun getContentText() = commentInfo.getContentText()

    fun getDayDateText() = commentInfo.getDayDateText()

    fun getShowDateText() = commentInfo.getShowDateText()

    fun getSpecificTimeText() = commentInfo.getSpecificTimeText()

    //回复某人时，被回复者的昵称以高亮颜色显示
    fun getContentStyleText(): CharSequence {
        // With no reply target, the plain content is returned with no prefix and no span.
        val marsInfoAt = this.marsInfoAt ?: return getContentText()
        val nick = marsInfoAt.nickName
        val source = "回复$nick：${getContentText()}"
        return SpanTextBuilder(source).apply {
            // Only the nickname part of "回复nick：content" gets the highlight color; the prefix and
            // the content keep the default color.
            setColor(R.color.color6D76FF, nick)
        }.spannableStringBuilder
    }

    //圈子内容是否为当前用户发布
    fun isSelfCircle(): Boolean = commentInfo.uIdContent == (UserInfoSp.getUserInfo()?.uId ?: 0L)

    //评论是否为当前用户发出
    fun isSelfComment(): Boolean = commentInfo.uIdComment == (UserInfoSp.getUserInfo()?.uId ?: 0L)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        this.commentInfo.writeToParcel(out, flags)
        this.marsInfo.writeToParcel(out, flags)
        // Because marsInfoAt may be null, a 1/0 flag comes before it so that createFromParcel
        // knows whether to read a MarsInfoBo.
        marsInfoAt?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?:out.writeInt(0)
    }


    companion object CREATOR : Parcelable.Creator<CommentDataBo> {
        override fun createFromParcel(`in`: Parcel): CommentDataBo {
            val commentInfo = CommentInfoBo.CREATOR.createFromParcel(`in`)
            val marsInfo = MarsInfoBo.CREATOR.createFromParcel(`in`)
            val marsInfoAt = if (`in`.readInt() == 0) null else MarsInfoBo.CREATOR.createFromParcel(`in`)
            return CommentDataBo(commentInfo, marsInfo, marsInfoAt)
        }

        override fun newArray(size: Int): Array<CommentDataBo?> {
            return arrayOfNulls(size)
        }
    }
}
