/*
 * GamesInfoBo holds one group's game state: a gmgrId and gmgsKey, a managing user id, and an
 * optional status object for each of the turtle, drama, undercover and web games. Most accessors
 * read from one of those status objects and fall back to 0, false or an empty string when it is
 * null. setManageUId copies the manager id into the turtle, drama and undercover statuses.
 * writeToParcel and createFromParcel must keep the same field order, with an int presence flag
 * before each nested Parcelable status and the web status written as a Serializable.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.sp.UserInfoSp

data class GamesInfoBo(
    val gmgrId: Long,
    val gmgsKey: String,
    var uIdManage: Long,
    var turtleStatus: GameTurtleStatusBo?,
    var dramaStatus: GameDramaStatusBo?,
    var undercoverStatus: GameUndercoverStatusBo?,
    var gamesWebStatus: GameWebStatusBo?
) : Parcelable {
    /**
     * Copies the new manager id into each non-null turtle, drama and undercover status;
     * gamesWebStatus gets no copy, and isWebGameHoster compares against this class's uIdManage
     * instead.
     */
    fun setManageUId(uId: Long) {
        uIdManage = uId
        turtleStatus?.uIdManage = uIdManage
        dramaStatus?.uIdManage = uIdManage
        undercoverStatus?.uIdManage = uIdManage
    }

    fun getManageUId(): Long {
        return uIdManage
    }

    /**
     * True when any of the four per-game checks is true; a null status always counts as not
     * hosting for that game.
     */
    fun isGameHoster(): Boolean {
        return isDramaGameHoster() || isTurtleGameHoster() || isUndercoverGameHoster() || isWebGameHoster()
    }

    fun getTurtleUIdManage(): Long {
        return turtleStatus?.uIdManage ?: 0
    }

    fun isTurtleGameHoster(): Boolean {
        return turtleStatus?.isGameHoster() ?: false
    }

    fun getTitleText(): String {
        return turtleStatus?.getTitleText() ?: ""
    }

    fun getContentText(): String {
        return turtleStatus?.getContentText() ?: ""
    }

    fun getSrcTextText(): String {
        return turtleStatus?.getSrcTextText() ?: ""
    }

    fun getSelectedIngText(): String {
        return turtleStatus?.getSelectedIngText() ?: ""
    }

    fun getStartTitleText(): String {
        return turtleStatus?.getStartTitleText() ?: ""

    }

    fun getStartTextText(): String {
        return turtleStatus?.getStartTextText() ?: ""

    }

    fun getStopTitleText(): String {
        return turtleStatus?.getStopTitleText() ?: ""

    }

    fun getStopTextText(): String {
        return turtleStatus?.getStopTextText() ?: ""

    }

    /**
     * Returns 0 when turtleStatus is null, so callers cannot tell a missing turtle game from a
     * stored status of 0; the same holds for every numeric getter here.
     */
    fun getStatus(): Int {
        return turtleStatus?.status ?: 0
    }

    fun getGtrrId(): Long {
        return turtleStatus?.gtrrId ?: 0
    }

    fun getBgImageUrl(): String {
        return turtleStatus?.bgImage ?: ""
    }

    fun getDramaUIdManage(): Long {
        return dramaStatus?.uIdManage ?: 0
    }

    fun getDramaStatus_2(): Int {
        return dramaStatus?.status ?: 0
    }

    fun isDramaGameHoster(): Boolean {
        return dramaStatus?.isGameHoster ?: false
    }

    fun getDramaContentText(): String {
        return dramaStatus?.contentText ?: ""
    }

    fun getDramaNameText(): String {
        return dramaStatus?.name ?: ""
    }

    fun getDramaSrcTextText(): String {
        return dramaStatus?.srcTextText ?: ""
    }

    fun getDramaSelectedIngText(): String {
        return dramaStatus?.selectedIngText ?: ""
    }

    fun getDramaBgImageUrl(): String {
        return dramaStatus?.bgImage ?: ""
    }

    fun getDramaGtrrId(): Long {
        return dramaStatus?.gtrrId ?: 0
    }

    fun getUndercoverUIdManage(): Long {
        return undercoverStatus?.uIdManage ?: 0
    }

    fun getUndercoverStatus_2(): Int {
        return undercoverStatus?.status ?: 0
    }

    fun isUndercoverGameHoster(): Boolean {
        return undercoverStatus?.isGameHoster() ?: false
    }

    fun getUndercoverText(): String {
        return undercoverStatus?.getUndercoverText() ?: ""
    }

    fun getCivilianText(): String {
        return undercoverStatus?.getCivilianText() ?: ""
    }

    fun getShowGameJoinerText(): String {
        return undercoverStatus?.getShowGameJoinerText() ?: ""
    }

    fun getShowGameHosterText(): String {
        return undercoverStatus?.getShowGameHosterText() ?: ""
    }

    fun isJoinUndercoverGame(): Boolean {
        return undercoverStatus?.isJoin() ?: false
    }

    fun getUndercoverSelectedIngText(): String {
        return undercoverStatus?.getSelectedIngText() ?: ""
    }

    fun getUndercoverBgImageUrl(): String {
        return undercoverStatus?.bgImage ?: ""
    }

    fun getUndercoverGuccId(): Long {
        return undercoverStatus?.gucrId ?: 0
    }

    fun getWebId(): Long {
        return gamesWebStatus?.getId() ?: 0
    }

    fun getWebVersion(): Int {
        return gamesWebStatus?.getVersion() ?: 0
    }

    fun getWebStatus(): Int {
        return gamesWebStatus?.getStatus() ?: 0
    }

    fun getGameUrl(): String {
        return gamesWebStatus?.getGameUrl() ?: ""
    }

    /**
     * Compares uIdManage with the session user. It is false when gamesWebStatus is null.
     */
    fun isWebGameHoster(): Boolean {
        // With no stored user info the session id is taken as 0L, so a uIdManage of 0 then matches
        // as long as gamesWebStatus is non-null.
        return gamesWebStatus != null && uIdManage == (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    companion object CREATOR : Parcelable.Creator<GamesInfoBo> {
        /**
         * Reads values in exactly the order writeToParcel writes them; any change to one side must
         * be made to the other, or later fields are read from the wrong offsets.
         */
        override fun createFromParcel(parcel: Parcel): GamesInfoBo {
            return GamesInfoBo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() != 0) {
                    GameTurtleStatusBo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GameDramaStatusBo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GameUndercoverStatusBo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readSerializable() as GameWebStatusBo?
            )
        }

        /**
         * Array factory required by Parcelable; every slot starts null.
         */
        override fun newArray(size: Int): Array<GamesInfoBo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(gmgrId)
            writeString(gmgsKey)
            writeLong(uIdManage)
            // Each nested status is written as 1 followed by its own parcel data, or as a lone 0
            // when null; for example, no turtle status but a drama status gives 0, then 1 and the
            // drama fields.
            apply {
                turtleStatus?.let {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                } ?: writeInt(0)
                dramaStatus?.let {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                } ?: writeInt(0)
                undercoverStatus?.let {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                } ?: writeInt(0)
                writeSerializable(gamesWebStatus)

            }
        }
    }

    /**
     * 0 means the parceled content carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
