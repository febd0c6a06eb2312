/*
 * Describes a forward target, either a single chat or a group chat depending on type, and parcels
 * it by hand. writeToParcel and CREATOR.createFromParcel must use the same field order. isInvited
 * is never written, so a recreated object starts with it false.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo

data class ForwardUserBo(
    val type: Int,
    val groupChatInfo: GroupChatInfoBo?,
    val lastTime: Long,
    val uIdDialog: Long = 0,
    val showType: Int = 0,
    val nickname: String? = "",
    val avatar: String? = "",
    val dialogKey: String = "",
    var isSelected: Boolean = false
) : Parcelable {
    //是否已经邀请
    var isInvited = false

    val dialogKeyText: String
        get() {
            // Single chats keep their key in dialogKey. Group chats read it from groupChatInfo,
            // which gives an empty string when that is null; unknown types also give an empty
            // string.
            return when (type) {
                Forward_type_single -> dialogKey
                Forward_type_group -> groupChatInfo?.dialogKey ?: ""
                else -> ""
            }
        }

    override fun describeContents() = 0

    /**
     * The parcel stores values without names, so this order must match createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        // A 1/0 flag goes before the group info, so the reader knows whether to parse it or use
        // null.
        groupChatInfo?.run {
            out.writeInt(1)
            groupChatInfo.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
        out.writeLong(lastTime)
        out.writeLong(uIdDialog)
        out.writeInt(showType)
        out.writeString(nickname)
        out.writeString(avatar)
        out.writeString(dialogKey)
        out.writeInt(if (isSelected) 1 else 0)
    }

    val isGroupChat: Boolean
        get() = type == Forward_type_group

    val isSingleChat: Boolean
        get() = type == Forward_type_single

    companion object CREATOR : Parcelable.Creator<ForwardUserBo> {
        override fun createFromParcel(parcel: Parcel): ForwardUserBo {
            // Reads in write order; dialogKey can use !! because writeToParcel always writes a
            // non-null string for it.
            return ForwardUserBo(
                type = parcel.readInt(),
                groupChatInfo = if (parcel.readInt() == 0) null else GroupChatInfoBo.CREATOR.createFromParcel(
                    parcel
                ),
                lastTime = parcel.readLong(),
                uIdDialog = parcel.readLong(),
                showType = parcel.readInt(),
                nickname = parcel.readString(),
                avatar = parcel.readString(),
                dialogKey = parcel.readString()!!,
                isSelected = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ForwardUserBo?> {
            return arrayOfNulls(size)
        }
    }
}
