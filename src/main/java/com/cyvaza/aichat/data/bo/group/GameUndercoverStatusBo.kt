/*
 * Holds one round of the undercover game: ids, status, host id, display texts and up to eight
 * seats, posA to posH. It travels between Android components as a Parcelable. writeToParcel and
 * CREATOR must write and read the fields in the same order, with each seat preceded by a 0/1
 * presence flag. The helper methods take the signed-in user's id from UserInfoSp, or 0 when none
 * is stored. They scan the seats from A to H to find that user's seat and role, and the word to
 * show.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvaza.aichat.data.sp.UserInfoSp

data class GameUndercoverStatusBo(
    val gucrId: Long,

    val status: Int,

    var uIdManage: Long,

    val bgImage: String?,

    val selectText: String?,

    /**
     * |谁是卧底词
     */
    val undercover: String?,

    val civilian: String?,

    val srcText: String?,

    var posA: PosBo?,
    var posB: PosBo?,
    var posC: PosBo?,
    var posD: PosBo?,
    var posE: PosBo?,
    var posF: PosBo?,
    var posG: PosBo?,
    var posH: PosBo?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes two longs, an int and five strings in constructor order, then each seat as a flag int
     * followed by its PosBo data. createFromParcel reads in exactly this order, so any added or
     * reordered field must change in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(gucrId)
        out.writeInt(status)
        out.writeLong(uIdManage)
        out.writeString(bgImage)
        out.writeString(selectText)
        out.writeString(undercover)
        out.writeString(civilian)
        out.writeString(srcText)
        // Example: with posA null and posB present, this writes 0, then 1 followed by posB's
        // fields; the reader sees 0 and builds no PosBo for posA.
        if (posA==null) out.writeInt(0) else {
            out.writeInt(1)
            posA!!.writeToParcel(out, flags)
        }
        if (posB==null) out.writeInt(0) else {
            out.writeInt(1)
            posB!!.writeToParcel(out, flags)
        }
        if (posC==null) out.writeInt(0) else {
            out.writeInt(1)
            posC!!.writeToParcel(out, flags)
        }
        if (posD==null) out.writeInt(0) else {
            out.writeInt(1)
            posD!!.writeToParcel(out, flags)
        }
        if (posE==null) out.writeInt(0) else {
            out.writeInt(1)
            posE!!.writeToParcel(out, flags)
        }
        if (posF==null) out.writeInt(0) else {
            out.writeInt(1)
            posF!!.writeToParcel(out, flags)
        }
        if (posG==null) out.writeInt(0) else {
            out.writeInt(1)
            posG!!.writeToParcel(out, flags)
        }
        if (posH==null) out.writeInt(0) else {
            out.writeInt(1)
            posH!!.writeToParcel(out, flags)
        }
    }

    /**
     * Empty or null words come through the getters below as empty strings, never as the text
     * "null".
     */
    fun getShowGameHosterText(): String{
        return "卧底：${getUndercoverText()}  平民：${getCivilianText()}"
    }

    private fun getRole(value: PosBo?):Int{
        return value?.role ?: 0
    }

    /**
     * Returns the role of the first seat, in order A to H, whose uId equals the current user's id.
     * Gives 0 when no seat matches or the matching seat's role is null; a null seat never matches.
     */
    fun getUserRole(): Int{
        val userId = (UserInfoSp.getUserInfo()?.uId ?: 0L)
        if (posA?.uId == userId) return getRole(posA)
        if (posB?.uId == userId) return getRole(posB)
        if (posC?.uId == userId) return getRole(posC)
        if (posD?.uId == userId) return getRole(posD)
        if (posE?.uId == userId) return getRole(posE)
        if (posF?.uId == userId) return getRole(posF)
        if (posG?.uId == userId) return getRole(posG)
        if (posH?.uId == userId) return getRole(posH)
        return 0
    }
    fun getSrcTextText(): String = srcText.getSrcText()
    /**
     * The current user's id falls back to 0 when no user info is stored.
     */
    fun isJoin(): Boolean{
        return isEqUId((UserInfoSp.getUserInfo()?.uId ?: 0L))
    }
    fun isEqUId(id: Long): Boolean {
        if (posA?.uId == id) return true
        if (posB?.uId == id) return true
        if (posC?.uId == id) return true
        if (posD?.uId == id) return true
        if (posE?.uId == id) return true
        if (posF?.uId == id) return true
        if (posG?.uId == id) return true
        if (posH?.uId == id) return true
        return false
    }

    /**
     * Compares the host id with the current user's id, or with 0 when no user info is stored.
     */
    fun isGameHoster(): Boolean = uIdManage == (UserInfoSp.getUserInfo()?.uId ?: 0L)



    fun getCivilianText():String{
        // TextUtils.isEmpty treats null and "" alike, so the result is never null.
        return if (TextUtils.isEmpty(civilian)) "" else civilian.toString()
    }
    fun getUndercoverText():String{
        return if (TextUtils.isEmpty(undercover)) "" else undercover.toString()
    }
    // role 1 gets the undercover word, every other role the civilian word
    fun getShowGameJoinerText():String{
        // A user who holds no seat gets role 0 from getUserRole, so they are shown the civilian
        // word.
        return  "我的词：${if (getUserRole()==1) getUndercoverText() else getCivilianText()}"
    }

    fun getSelectedIngText(): String? {
        return selectText
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameUndercoverStatusBo> {
            override fun createFromParcel(parcel: Parcel): GameUndercoverStatusBo {
                // Arguments follow constructor order. Each readInt consumes a seat's presence flag
                // before any seat data, so a 0 leaves that seat null.
                return GameUndercoverStatusBo(
                    parcel.readLong(), parcel.readInt(), parcel.readLong(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else PosBo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<GameUndercoverStatusBo?> {
                // The array starts with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
