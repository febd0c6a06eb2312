/*
 * Models one event with a timestamp, raw tagged text, an optional link and highlight ranges. The
 * date getters all format firstTime in different ways. getHighListFormat fixes the first highlight
 * range for the tags that HighTextHelper's parser finds in the text, and falls back to highList
 * unchanged when that is not possible.
 */
package com.cyvaza.aichat.data.bo.mars

import android.text.SpannableStringBuilder
import android.text.TextUtils

import com.cyvaza.common.bo.HighText

import kotlin.math.min

import unnamed.CalendarUtils
import unnamed.HighTextHelper
import unnamed.ListUtils
import unnamed.SpanTextBuilder

/**
 * 智能事件
 */
data class MarsEventBo(
    val evrId: Long,
    val evtId: Int,
    var isRead: Int,
    val text: String,
    val avatar: String?,
    val toUrl: String,
    val firstTime: Long,
    val highList: List<HighText>
) {

    fun getYMDDateText(): String {
        return CalendarUtils.formatDateText(firstTime, "yyyy-MM-dd")
    }

    fun getDayDateText(): String {
        return CalendarUtils.getShowVisitorTimelineTimeText(firstTime)
    }

    fun getSpecificTimeText(): String {
        return CalendarUtils.getShowVisitorTimelineDetailsText(firstTime)
    }

    fun getContentStyleText(): SpannableStringBuilder {
        return SpanTextBuilder(text).spannableStringBuilder
    }

    /**
     * An empty toUrl means the event has no target page to open.
     */
    fun isCanOpenPage(): Boolean {
        return !TextUtils.isEmpty(toUrl)
    }

    /**
     * Returns a copy of highList whose first entry is widened, or highList itself when either list
     * is empty or any step throws, for example when start plus length runs past the plain text and
     * substring fails.
     */
    fun getHighListFormat(): List<HighText> {
        try {
            val muList = HighTextHelper.parser.getTagList(text)
            if (ListUtils.isNotEmpty(highList) && ListUtils.isNotEmpty(muList)) {
                val first = highList.first()
                var start = first.start
                var len = first.length
                var plainText = HighTextHelper.parser.getPlainText(text)
                val targetText = plainText.substring(start, start + len)
                // Counts the tag markers that fall inside the first highlighted span, so only the
                // tags it covers widen it.
                val twoNum = HighTextHelper.parser.countOccurrences(targetText, "#")
                // 每个标签在纯文本中占一个 '#'，按标签实际长度扩展高亮长度
                val minNum = min(twoNum, muList!!.size)
                // Worked example: len 5, two '#' in the span and tags of lengths 4 and 6 give 5 +
                // 3 + 5 = 13. Tags are taken from the start of muList, whatever their position.
                for (i in 0..<minNum) {
                    len += muList[i].length - 1
                }
                val item = HighText(start, len, first.color, first.toUrl)
                // Keeps the other highlights and puts the widened one first.
                return mutableListOf<HighText>().also {
                    it.addAll(highList)
                    it.remove(first)
                    it.add(0, item)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return highList
    }

    override fun toString(): String {
        return "MarsEventBo(evrId=$evrId, evtId=$evtId, isRead=$isRead, " +
                "text=$text, avatar=$avatar, toUrl=$toUrl, " +
                "firstTime=$firstTime, highList=$highList)"
    }
}
