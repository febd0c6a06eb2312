/*
 * Holds one member's state inside a group and derives display text from it: the shown name
 * (nameMark, falling back to the marsInfo nickname), a role tag, a last-send time line and a
 * coloured "@name" span. Parceling writes fields in a fixed order and puts an int presence flag
 * before each nullable nested object. CREATOR reads them back in that same order, so the two must
 * change together. As a DataBindingSpan, isDirty looks this object up as a span in a text and
 * checks whether the covered text still reads "@" plus the shown name. Mutable fields take part in
 * equals and hashCode, so changing them while the object is a hash key breaks lookups.
 */
package com.cyvaza.aichat.data.bo.group

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.CalendarUtils
import unnamed.DataBindingSpan

data class GroupMemberInfoBo(
    val uId: Long,
    val gId: Long,
    var role: Int,

    var nameMark: String?,

    var isInTime: Int,

    val marsInfo: MarsInfoBo?,

    var memberStatus: GroupMemberStatusBo?,
    var inputStatus: InputStatusBo?,
    var onlineStatus: Int,
    var lastSendTime: Long,
) : Parcelable, DataBindingSpan {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMemberInfoBo> = object : Parcelable.Creator<GroupMemberInfoBo> {
            override fun createFromParcel(parcel: Parcel): GroupMemberInfoBo {
                // Argument order mirrors writeToParcel: two longs, role, nameMark, isInTime, then
                // for each nullable object a flag int (0 means absent, and no nested data
                // follows), then onlineStatus and lastSendTime.
                return GroupMemberInfoBo(
                    parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else MarsInfoBo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else GroupMemberStatusBo.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else InputStatusBo.CREATOR.createFromParcel(parcel),
                    parcel.readInt(), // onlineStatus
                    parcel.readLong() // lastSendTime
                )
            }

            override fun newArray(size: Int): Array<GroupMemberInfoBo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a fresh member with no nameMark, isInTime 0, onlineStatus 0 and lastSendTime 0;
         * an omitted memberStatus stays null, which makes isCanSendMessage return true.
         */
        fun createGroupMemberData(
            uId: Long,
            gId: Long,
            role: Int,
            marsInfoBo: MarsInfoBo?,
            memberStatusBo: GroupMemberStatusBo? = null,
            inputStatusBo: InputStatusBo? = null,
        ): GroupMemberInfoBo {
            // This factory never yields a null inputStatus: a missing one becomes InputStatusBo(0,
            // 0).
            val inputStatusData = inputStatusBo ?: InputStatusBo(0, 0)
            return GroupMemberInfoBo(
                uId,
                gId,
                role,
                null,
                0,
                marsInfoBo,
                memberStatusBo,
                inputStatusData,
                0,
                0
            )
        }
    }

    /**
     * Returns 0 when inputStatus is null; otherwise it delegates to InputStatusBo.getInputExpireP.
     */
    val inputExpireP: Long
        get() = inputStatus?.getInputExpireP() ?: 0L

    val dayDateText: String
        get() {
            return CalendarUtils.getShowVisitorTimelineTimeText(lastSendTime, "yyyy/MM/dd")
        }

    val specificTimeText: String
        get() {
            return CalendarUtils.getShowVisitorTimelineDetailsText(lastSendTime)
        }

    val lastSendTimeText: String
        get() {
            // A lastSendTime of 0 or below counts as no recorded message and yields an empty
            // string; otherwise the fixed label, the "yyyy/MM/dd" date and the detail text are
            // joined with a space.
            if (lastSendTime > 0) {
                return "最近发言：$dayDateText ${specificTimeText}"
            } else {
                return ""
            }
        }

    val nameText: String?
        get() = marsInfo?.nickName

    /**
     * isGroupMaster is tested first, so role 3 gives the master tag, role 2 the manager tag and
     * any other role an empty string.
     */
    val roleTagText: String
        get() = when {
            isGroupMaster() -> "基地主"

            isGroupManager() -> "管理者"

            else -> ""
        }

    /**
     * 最终展示的名称
     */
    val showNameText: String?
        get() = if (!TextUtils.isEmpty(nameMark)) {
            // nameMark wins only when it is neither null nor empty; otherwise the nickname is
            // used, and that is null if marsInfo is null.
            nameMark
        } else {
            nameText
        }

    val spannedName: Spannable
        get() {
            // A new SpannableString is built on each access, and the colour span covers the whole
            // text including the "@". A null showNameText renders as "@null".
            val spannedName = SpannableString("@${showNameText}").apply {
                this.setSpan(
                    ForegroundColorSpan(Color.parseColor("#121212")),
                    0,
                    this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannedName
        }

    fun isGroupMaster(): Boolean = role == 3

    fun isGroupManager(): Boolean = role == 2

    /**
     * Only onlineStatus 1 counts as online.
     */
    fun isOnline(): Boolean = onlineStatus == 1

    /**
     * A null marsInfo gives false, because null is never equal to 1.
     */
    fun isV(): Boolean = marsInfo?.type == 1

    /**
     * With no memberStatus the member may send; otherwise only sendSet 0 allows sending.
     */
    fun isCanSendMessage(): Boolean = if (memberStatus == null) {
        true
    } else {
        memberStatus?.sendSet == 0
    }

    override fun describeContents(): Int = 0

    /**
     * Compares all ten constructor fields, mutable ones included, matching the fields hashCode
     * combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupMemberInfoBo) return false
        if (uId != other.uId) return false
        if (gId != other.gId) return false

        if (role != other.role) return false
        if (nameMark != other.nameMark) return false
        if (isInTime != other.isInTime) return false
        if (marsInfo != other.marsInfo) return false

        if (memberStatus != other.memberStatus) return false
        if (inputStatus != other.inputStatus) return false
        if (onlineStatus != other.onlineStatus) return false
        if (lastSendTime != other.lastSendTime) return false

        return true
    }

    /**
     * Folds the same fields as equals with the 31-multiplier scheme; a null nested object
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = uId.hashCode()
        result = 31 * result + gId.hashCode()

        result = 31 * result + role
        result = 31 * result + (nameMark?.hashCode() ?: 0)
        result = 31 * result + isInTime
        result = 31 * result + (marsInfo?.hashCode() ?: 0)

        result = 31 * result + (memberStatus?.hashCode() ?: 0)
        result = 31 * result + (inputStatus?.hashCode() ?: 0)
        result = 31 * result + onlineStatus
        result = 31 * result + lastSendTime.hashCode()

        return result
    }

    override fun toString(): String {
        return "GroupMemberInfoBo(uId=$uId, gId=$gId, role=$role, nameMark=$nameMark, isInTime=$isInTime, marsInfo=$marsInfo, memberStatus=$memberStatus, inputStatus=$inputStatus, onlineStatus=$onlineStatus, lastSendTime=$lastSendTime)"
    }

    fun setInputStatusData(value: InputStatusBo?) {
        inputStatus = value
    }

    /**
     * An existing memberStatus is changed in place, so any other holder of that same object sees
     * the new sendSet. Only when memberStatus is null is a new GroupMemberStatusBo created.
     */
    fun setMemberStatusData(sendSet: Int) {
        this.memberStatus?.let { memberStatus ->
            memberStatus.sendSet = sendSet
        } ?: let {
            this.memberStatus = GroupMemberStatusBo(sendSet)
        }
    }

    override fun isDirty(text: Spannable): Boolean {
        return text.run {
            val spanStart = getSpanStart(this@GroupMemberInfoBo)
            val spanEnd = getSpanEnd(this@GroupMemberInfoBo)
            if (spanStart >= 0 && spanEnd >= 0) {
                val spannedText = text.subSequence(spanStart, spanEnd).toString()
                // The span is dirty once its covered text differs from "@" plus the shown name.
                spannedText != "@${showNameText}"
            } else {
                false
            }
        }
    }

    /**
     * The write order must stay identical to CREATOR's read order, or every later field is read
     * from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uId)
        parcel.writeLong(gId)

        parcel.writeInt(role)
        parcel.writeString(nameMark)
        parcel.writeInt(isInTime)

        // Writes flag 1 followed by the nested data, or flag 0 alone for null. marsInfo is a val,
        // so the smart cast allows a direct call, while the var fields below need ?.
        if (marsInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            marsInfo.writeToParcel(parcel, flags)
        }

        if (memberStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            memberStatus?.writeToParcel(parcel, flags)
        }

        if (inputStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            inputStatus?.writeToParcel(parcel, flags)
        }

        parcel.writeInt(onlineStatus)
        parcel.writeLong(lastSendTime)
    }
}
