/*
 * Wraps one circle item with a paging flag and a role, and forwards the date texts and the media,
 * privacy, self-published and video checks to the nested CircleInfoBo. When circleInfo is null,
 * the text getters return an empty string and the checks return false.
 */
package com.cyvaza.aichat.data.bo.zone

import com.cyvaza.aichat.data.bo.group.GroupActRecentBo

data class CircleDataBo(
    val isLast: Int?,
    val role: Int?,
    val circleInfo: CircleInfoBo?,
) {
    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * copy and toString, and it can be set after parsing.
     */
    var actData: GroupActRecentBo? = null

    val dayDateText: String?
        get() {
            return if (null != circleInfo) circleInfo?.getDayDateText() else ""
        }

    val dateDayText: String?
        get() {
            return if (null != circleInfo) circleInfo?.getDateDayText() else ""
        }

    val dateMonthText: String?
        get() {
            return if (null != circleInfo) circleInfo?.getDateMonthText() else ""
        }

    val showDateText: String?
        get() {
            return if (null != circleInfo) circleInfo.getShowDateText() else ""
        }
    val specificTimeText: String?
        get() {
            return if (null != circleInfo) circleInfo?.getSpecificTimeText() else ""
        }

    fun hasMedia(): Boolean {
        return circleInfo?.hasMedia() ?: false
    }

    fun isPrivateCircle(): Boolean {
        return circleInfo?.isPrivateCircle() ?: false
    }

    fun isSelfPubliash(): Boolean {
        return circleInfo?.isSelfPubliash() ?: false
    }

    fun isVideo(): Boolean {
        return circleInfo?.isVideo() ?: false
    }

    fun isLastPage(): Boolean {
        // A null or 0 isLast both count as not the last page.
        return isLast == 1
    }

}
