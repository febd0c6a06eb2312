/*
 * Maps mention and highlight spans onto string char offsets; their offsets count each emoji as one
 * unit, but an emoji may take several chars. findEmojiRanges gets emoji char ranges from
 * GraphemeSplitter. adjustAtUsers and adjustHighTexts copy their input list, then shift each
 * span's start past earlier emojis and widen its length by the emojis inside it. Both return the
 * input list unchanged when no emoji is found or an exception occurs.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.common.bo.AtUser
import com.cyvaza.common.bo.HighText

/**
 * Emoji 偏移量校准工具类
 */
object EmojiOffsetUtil {

    /**
     * 查找文本中所有emoji的位置范围
     * 
     * @param text 原始文本
     * @return emoji位置列表
     */
    fun findEmojiRanges(text: String?): List<EmojiRange>? {
        // Null or empty text gives null, and text with no emoji gives an empty list. Each range
        // runs from start (inclusive) to end (exclusive) in chars.
        if (TextUtils.isEmpty(text)) return null
        
        val emojis = GraphemeSplitter.split(text!!)
        val ranges = ArrayList<EmojiRange>()
        if (emojis != null) {
            for (emoji in emojis) {
                if (emoji.isEmoji) {
                    ranges.add(EmojiRange(emoji.startIndex, emoji.startIndex + emoji.length))
                }
            }
        }
        return ranges
    }

    /**
     * 校准@用户列表的偏移量
     * 
     * @param text 文本内容
     * @param atUserList @用户列表
     * @return 校准后的@用户列表
     */
    fun adjustAtUsers(text: String?, atUserList: List<AtUser>?): List<AtUser>? {
        // Empty text or no users gives null, not the input list, so callers must handle both null
        // and the unchanged list.
        if (TextUtils.isEmpty(text) || atUserList.isNullOrEmpty()) return null
        
        try {
            Logger.d("AtUser: $text")
            val emojis = findEmojiRanges(text)
            Logger.d("AtUser emoji count: ${emojis?.size}")
            
            if (!ListUtils.isNotEmpty(atUserList) || !ListUtils.isNotEmpty(emojis)) {
                return atUserList
            }

            // Spans are edited on new AtUser objects, so the caller's list and its items keep
            // their original offsets.
            val adjustedList = ArrayList<AtUser>()
            for (user in atUserList) {
                adjustedList.add(AtUser(
                    uId = user.uId,
                    userName = user.userName,
                    start = user.start,
                    length = user.length,
                    toUrl = user.toUrl
                ))
            }

            for (user in adjustedList) {
                Logger.d("origin: ${ListUtils.toJson(user)}")
                
                var start = user.start
                var emojiLenBefore = 0
                var emojiCount = 0
                
                // Each emoji starting at or before the running start adds its extra chars to it,
                // and each comparison uses the already shifted value. Example: the text is a, b, a
                // 2-char emoji at index 2, then c. A mention at 3 (the c, counting the emoji as
                // one) moves to 4.
                emojis?.forEach {
                    if (it.start <= start) {
                        emojiLenBefore += it.getLength()
                        emojiCount++
                        // emoji只占一个长度单位
                        start += it.getLength() - 1
                    }
                }
                
                // emojiLenBefore and emojiCount feed only this log line.
                Logger.d("emojiLenBefore: $emojiLenBefore emojiCount: $emojiCount")
                user.start = start

                // Each emoji starting inside start until start + length, the end excluded, adds
                // length - 1 to the span. Example: start 2, length 3 and a 2-char emoji at 4 give
                // length 4.
                start = user.start
                emojis?.forEach { emoji ->
                    if (emoji.start >= start && emoji.start < start + user.length) {
                        // 命中了，需要把emoji校正长度为1
                        val correctedLen = emoji.getLength() - 1
                        Logger.d("更正长度: $correctedLen")
                        user.length += correctedLen
                    }
                }
                
                Logger.d("end: ${ListUtils.toJson(user)}")
            }
            
            return adjustedList
        } catch (e: Exception) {
            // Partly adjusted copies are dropped, and the caller gets its original list back.
            e.printStackTrace()
            return atUserList
        }
    }

    /**
     * 校准富文本高亮列表的偏移量
     * 
     * @param text 文本内容
     * @param highTextList 高亮文本列表
     * @return 校准后的高亮文本列表
     */
    fun adjustHighTexts(text: String?, highTextList: List<HighText>?): List<HighText>? {
        // Same contract and steps as adjustAtUsers, applied to HighText spans with all their
        // fields copied.
        if (TextUtils.isEmpty(text) || highTextList.isNullOrEmpty()) return null
        
        try {
            val emojis = findEmojiRanges(text)
            
            if (!ListUtils.isNotEmpty(highTextList) || !ListUtils.isNotEmpty(emojis)) {
                return highTextList
            }

            val adjustedList = ArrayList<HighText>()
            for (text in highTextList) {
                adjustedList.add(HighText(
                    start = text.start,
                    length = text.length,
                    color = text.color,
                    toUrl = text.toUrl,
                    attr = text.attr,
                    isSend = text.isSend
                ))
            }

            // Inside these loops, text is the HighText item and shadows the text parameter.
            for (text in adjustedList) {
                Logger.d("origin: ${ListUtils.toJson(text)}")
                
                var start = text.start
                var emojiLenBefore = 0
                var emojiCount = 0
                
                emojis?.forEach {
                    if (it.start <= start) {
                        emojiLenBefore += it.getLength()
                        emojiCount++
                        // emoji只占一个长度单位
                        start += it.getLength() - 1
                    }
                }
                
                Logger.d("emojiLenBefore: $emojiLenBefore emojiCount: $emojiCount")
                text.start = start

                start = text.start
                // Widening uses the already shifted start, as in adjustAtUsers.
                emojis?.forEach { emoji ->
                    if (emoji.start >= start && emoji.start < start + text.length) {
                        val correctedLen = emoji.getLength() - 1
                        Logger.d("更正长度: $correctedLen")
                        text.length += correctedLen
                    }
                }
                
                Logger.d("end: ${ListUtils.toJson(text)}")
            }
            
            return adjustedList
        } catch (e: Exception) {
            e.printStackTrace()
            return highTextList
        }
    }

    /**
     * 统计文本的字素数量
     * 
     * @param text 文本内容
     * @return 字素数量
     */
    fun countEmojis(text: String?): Int {
        if (TextUtils.isEmpty(text)) return 0
        // Counts every grapheme, not only emojis. Null or empty text gives 0.
        return GraphemeSplitter.countGraphemes(text!!)
    }
}
