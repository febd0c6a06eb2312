/*
 * Holds a drama round's status and texts and implements Parcelable so instances can travel in
 * Android Parcels. writeToParcel and CREATOR must keep the same field order, because the fields
 * are read back by position. Host status is recomputed from stored user info on each read.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvaza.aichat.data.sp.UserInfoSp

data class GameDramaStatusBo(
    val gtrrId: Long,
    val status: Int,
    var uIdManage: Long,
    val bgImage: String?,
    val selectText: String?,
    val name: String?,
    val content: String?,
    val srcText: String?,
) : Parcelable {
    /**
     * Empty unless status is nonzero and content is non-empty; for example, status 0 with content
     * "x" gives "".
     */
    val contentText: String get() = if (status != 0 && !TextUtils.isEmpty(content)) content.toString() else ""
    val selectedIngText: String? get() = selectText
    val srcTextText get() = srcText.getSrcText()

    /**
     * With no stored user, the id falls back to 0, so a uIdManage of 0 then counts as host.
     */
    val isGameHoster: Boolean get() = uIdManage == (UserInfoSp.getUserInfo()?.uId ?: 0L)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(gtrrId)
        out.writeInt(status)
        out.writeLong(uIdManage)
        out.writeString(bgImage)
        out.writeString(selectText)
        out.writeString(name)
        out.writeString(content)
        out.writeString(srcText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameDramaStatusBo> {
            override fun createFromParcel(parcel: Parcel): GameDramaStatusBo {
                return GameDramaStatusBo(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GameDramaStatusBo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
