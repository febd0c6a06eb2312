/*
 * Carries the state of one turtle game round and turns it into display text. It can be passed
 * between Android components as a Parcelable, so the secondary constructor must read fields in
 * exactly the order writeToParcel writes them. The title and content helpers pick the start or
 * stop text by status. The title also checks whether the current user, read from UserInfoSp,
 * manages the game.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.sp.UserInfoSp

data class GameTurtleStatusBo(
    val gtrrId: Long,
    val status: Int, // 游戏状态: 0: 待开始;1:进行中;2:结束
    var uIdManage: Long,
    val bgImage: String?,
    val selectText: String?,
    val startTitle: String?,
    val startText: String?,
    val stopTitle: String?,
    val stopText: String?,
    val srcText: String? // 题目来源
): Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework needs in
         * order to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GameTurtleStatusBo> =
            object : Parcelable.Creator<GameTurtleStatusBo> {
                override fun createFromParcel(parcel: Parcel): GameTurtleStatusBo =
                    GameTurtleStatusBo(parcel)

                override fun newArray(size: Int): Array<GameTurtleStatusBo?> = arrayOfNulls(size)
            }
    }

    /**
     * Reads values in the same order writeToParcel writes them; adding, removing or reordering a
     * field on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeLong(gtrrId)
            writeInt(status)
            writeLong(uIdManage)
            writeString(bgImage)
            writeString(selectText)
            writeString(startTitle)
            writeString(startText)
            writeString(stopTitle)
            writeString(stopText)
            writeString(srcText)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only when uIdManage equals (UserInfoSp.getUserInfo()?.uId ?: 0L).
     */
    fun isGameHoster(): Boolean {
        return uIdManage == (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    fun getSrcTextText(): String? {
        return srcText.getSrcText()
    }

    // 开始标题
    fun getStartTitleText(): String? {
        // Null and empty both give "", so callers never get null, even though the return type
        // allows it.
        return if (!startTitle.isNullOrEmpty()) {
            startTitle.toString()
        } else {
            ""
        }
    }

    // 开始内容
    fun getStartTextText(): String {
        return if (!startText.isNullOrEmpty()) {
            startText.toString()
        } else {
            ""
        }
    }

    fun getStopTitleText(): String? {
        return if (!stopTitle.isNullOrEmpty()) {
            stopTitle.toString()
        } else {
            ""
        }
    }

    // 结束内容
    fun getStopTextText(): String? {
        return if (!stopText.isNullOrEmpty()) {
            stopText.toString()
        } else {
            ""
        }
    }

    /**
     * Status 1 shows the start text and 2 the stop text; 0 or any unknown value shows "".
     */
    fun getContentText(): String? {
        return if (status == 1) {
            getStartTextText()
        } else if (status == 2) {
            getStopTextText()
        } else {
            ""
        }
    }

    fun getSelectedIngText(): String? {
        return selectText
    }

    fun getTitleText(): String? {
        // While the game waits to start, only the manager sees the start title. For example,
        // status 0 with another user's uId gives "".
        return if (status == 0) {
            if (isGameHoster()) getStartTitleText() else ""
        } else if (status == 1) {
            getStartTitleText()
        } else if (status == 2) {
            getStopTitleText()
        } else {
            ""
        }
    }
}
