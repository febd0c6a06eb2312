/*
 * Holds one room's state and lets it pass between Android components as a Parcelable. The room has
 * eight seats, A to H, and each seat stores an occupant id (0 when empty) and a paired voice flag.
 * Seat lookups compare a user id against posA through posH in that order and act on the first
 * match, so reads and writes reach the same seat. The computed properties compare seats with the
 * logged-in user's id from UserInfoSp, read fresh on each access, and use 0 when no user is
 * stored. Parceling writes and reads the fields in constructor order.
 */
package com.cyvaza.aichat.data.bo.room

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.sp.UserInfoSp

/**
 * 房间信息Bo
 */
data class RoomInfoBo(

    val gmrrId: Long,
    val gId: Long,
    val uId: Long,
    val code: String,
    val maxNum: Int,
    val hbTime: Int,
    val joinNum: Int,
    val giftNum: Int,
    val giftMoney: Long,
    /**房间状态*/
    var status: Int,
    /**管理员id*/
    var uIdManage: Long,

    //----------------位置号和语音状态-----------------

    //1-8
    /**位置A*/
    var posA: Long,
    /**位置B*/
    var posB: Long,
    /**位置C*/
    var posC: Long,
    /**位置D*/
    var posD: Long,
    /**位置E*/
    var posE: Long,
    /**位置F*/
    var posF: Long,
    /**位置G*/
    var posG: Long,
    /**位置H*/
    var posH: Long,
    /**位置A 静音*/
    var voiceA: Int,
    /**位置B 静音*/
    var voiceB: Int,
    /**位置C 静音*/
    var voiceC: Int,
    /**位置D 静音*/
    var voiceD: Int,
    /**位置E 静音*/
    var voiceE: Int,
    /**位置F 静音*/
    var voiceF: Int,
    /**位置G 静音*/
    var voiceG: Int,
    /**位置H 静音*/
    var voiceH: Int,
    val firstTime: Long
) : Parcelable {

    /**
     * Builds a new list on every read, from seat A to seat H, with empty seats included as 0;
     * changing the list does not change the seat fields.
     */
    val posAllDatas: MutableList<Long>
       get(){
           var tempList = ArrayList<Long>()
           tempList.add(posA)
           tempList.add(posB)
           tempList.add(posC)
           tempList.add(posD)
           tempList.add(posE)
           tempList.add(posF)
           tempList.add(posG)
           tempList.add(posH)
           return tempList
       }


    val posDatas: MutableList<Long>
        get() {
            // Works on the fresh copy from posAllDatas, so removing the empty seats leaves the
            // fields alone; for example posA=5, posB=0, posC=9 and the rest 0 gives [5, 9].
            var tempList = posAllDatas
            var deleteList = tempList.filter { it==0L }
            tempList.removeAll(deleteList)
            return tempList
        }

    /**
     * Counts seats with a non-zero id; unlike totalNum, a negative id would be counted here.
     */
    val posCount: Int
        get() = posDatas.size

    /**除本人外的语音通话房间用户*/
    val posList: MutableList<Long>
       get(){
           var tempList = posDatas
           // If no user is stored the filter looks for 0, which posDatas has already removed, so
           // the list comes back whole.
           var deleteList = tempList.filter { it==(UserInfoSp.getUserInfo()?.uId ?: 0L) }
           tempList.removeAll(deleteList)
           return tempList
       }

    /**
     * Counts only seats whose id is above 0.
     */
    val totalNum: Int
        get() = cout(posA) + cout(posB) + cout(posC) + cout(posD) + cout(posE) + cout(posF) + cout(posG) + cout(posH)

    /**
     * The current user's voice flag, or 0 when that user holds no seat.
     */
    val voiceStatus: Int
        get() = getVoiceXStatus((UserInfoSp.getUserInfo()?.uId ?: 0L))

    /**
     * Local audio counts as enabled when the voice flag is 0, which includes not being seated at
     * all.
     */
    val isEnableLocalAudio: Boolean
        get() = voiceStatus == 0

    /**
     * 本人是否加入语音流
     *
     * @return boolean
     */
    val isJoinChannel: Boolean
        get() = isJoinChannelByUId((UserInfoSp.getUserInfo()?.uId ?: 0L))

    /**
     * 是否是当前房间的房主
     *
     * @return boolean
     */
    val isRoomHost: Boolean
        get() = uIdManage == (UserInfoSp.getUserInfo()?.uId ?: 0L)

    /**
     * 房间是否正在直播
     *
     * @return boolean
     */
    val isRoomLive: Boolean
        get() = status == 1

    /**
     * 查询用户是否被静音了
     *
     * @param uid long
     * @return int
     */
    fun getVoiceXStatus(uid: Long?): Int {

        // A null uid matches no seat and yields 0; a uid of 0 matches the first empty seat and
        // returns that seat's flag.
        return when (uid) {
            posA -> voiceA
            posB -> voiceB
            posC -> voiceC
            posD -> voiceD
            posE -> voiceE
            posF -> voiceF
            posG -> voiceG
            posH -> voiceH
            else -> 0
        }
    }


    /**
     * 查询用户是否被静音了
     *
     * @param uid long
     * @return boolean
     */
    fun isMuted(uid: Long?): Boolean {
        return getVoiceXStatus(uid) != 0
    }

    /**
     * 设置用户静音或者取消静音
     *
     * @param uid long
     * @return void
     */
    fun setVoiceXStatus(uid: Long?, voiceX: Int) {
        // Only the first seat matching uid is updated; with no match nothing changes.
        when (uid) {
            posA -> voiceA = voiceX
            posB -> voiceB = voiceX
            posC -> voiceC = voiceX
            posD -> voiceD = voiceX
            posE -> voiceE = voiceX
            posF -> voiceF = voiceX
            posG -> voiceG = voiceX
            posH -> voiceH = voiceX
        }
    }

    /**
     * 是否加入声流
     *
     * @param uid long
     * @return boolean
     */
    fun isJoinChannelByUId(uid: Long?): Boolean {

        // True when any seat holds uid; with a uid of 0 this is true whenever a seat is empty.
        return when (uid) {
            posA -> true
            posB -> true
            posC -> true
            posD -> true
            posE -> true
            posF -> true
            posG -> true
            posH -> true
            else -> false
        }
    }

    /**
     * 用户离开所在位置
     *
     * @param uid long
     * @return void
     */
    fun leavel(uid: Long) {
        // Clears only the first matching seat and keeps that seat's voice flag as it was.
        when (uid) {
            posA -> posA = 0
            posB -> posB = 0
            posC -> posC = 0
            posD -> posD = 0
            posE -> posE = 0
            posF -> posF = 0
            posG -> posG = 0
            posH -> posH = 0
        }
    }


    /**
     * 位置有人时计1
     *
     * @param pos long
     * @return int
     */
    private fun cout(pos: Long): Int {
        // Empty seats are 0, so any positive id counts as one occupant.
        return if (pos > 0) 1 else 0
    }

    /**
     * The write order here must match the read order in createFromParcel field for field, or every
     * later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(gmrrId)
        parcel.writeLong(gId)
        parcel.writeLong(uId)
        parcel.writeString(code)
        parcel.writeInt(maxNum)
        parcel.writeInt(hbTime)
        parcel.writeInt(joinNum)
        parcel.writeInt(giftNum)
        parcel.writeLong(giftMoney)
        parcel.writeInt(status)
        parcel.writeLong(uIdManage)
        parcel.writeLong(posA)
        parcel.writeLong(posB)
        parcel.writeLong(posC)
        parcel.writeLong(posD)
        parcel.writeLong(posE)
        parcel.writeLong(posF)
        parcel.writeLong(posG)
        parcel.writeLong(posH)
        parcel.writeInt(voiceA)
        parcel.writeInt(voiceB)
        parcel.writeInt(voiceC)
        parcel.writeInt(voiceD)
        parcel.writeInt(voiceE)
        parcel.writeInt(voiceF)
        parcel.writeInt(voiceG)
        parcel.writeInt(voiceH)
        parcel.writeLong(firstTime)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomInfoBo> = object : Parcelable.Creator<RoomInfoBo> {
            override fun createFromParcel(parcel: Parcel): RoomInfoBo {
                // code is a non-null String, so writeString never writes null here; the !! on
                // readString relies on that.
                return RoomInfoBo(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<RoomInfoBo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
