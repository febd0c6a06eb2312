/*
 * Splits text into segments with a small state machine. Each emoji sequence becomes one segment: a
 * pictographic code point with trailing joiners or ZWJ-linked successors, a pair of regional
 * indicators, or a keycap base followed by joiners. Every other code point becomes its own
 * segment. Both public functions build a fresh GraphemeBreaker, run scan once and read its node
 * list. split turns each mutable InnerNode into an immutable Node with a length, while
 * countGraphemes only counts the nodes. Empty text yields no nodes and a count of 0.
 */
package unnamed

/**
 * 按 Emoji 序列拆分文本的拆分器。
 */
object GraphemeSplitter {

    /**
     * 将一段文本拆分为 Emoji 版本的拆分节点。
     * @param text 待拆分字符串
     * @return 有序的 Node 列表
     */
    fun split(text: CharSequence): List<Node> {
        // A new breaker is needed per call, since its offset, state and node list are consumed by
        // one scan and never reset.
        val breaker = GraphemeBreaker()
        breaker.scan(text)

        // The length is the sum of CodePointHelper.charCount over the node's code points, the same
        // measure scan advances offset by. So startIndex + length equals the next node's
        // startIndex, and the code point list is copied out of the mutable node.
        return breaker.nodes
            .map { node ->
                val value = node.codePoint.sumOf { point ->
                    CodePointHelper.charCount(point)
                }
                Node(
                    startIndex = node.startIndex, length = value,
                    isEmoji = node.isEmoji, codePoint = node.codePoint.toList()
                )
            }
    }

    /**
     * 计算给定文本的 grapheme 数量。
     */
    fun countGraphemes(text: CharSequence): Int {
        val breaker = GraphemeBreaker()
        breaker.scan(text)

        // Equals split(text).size, without building the public Node copies.
        return breaker.nodeCount
    }

    /**
     * A public segment: startIndex and length are in the same units scan uses for offset, and
     * codePoint holds the segment's code points in order.
     */
    data class Node(
        val startIndex: Int,
        val length: Int,
        val isEmoji: Boolean,
        val codePoint: List<Int>,
    )
    /**
     * The segment under construction; the breaker mutates isEmoji and codePoint until the node is
     * flushed.
     */
    private data class InnerNode(
        val startIndex: Int,
        var isEmoji: Boolean = false,
        val codePoint: MutableList<Int> = mutableListOf(),
    )

    /**
     * 核心状态机实现。
     */
    private class GraphemeBreaker {

        private var codepoint = 0
        /**
         * Index into text of the next unread code point. It moves only in appendCodePoint and
         * removeLastCodePoint, so a branch that flushes without appending makes the next pass
         * re-read the same code point.
         */
        private var offset = 0
        private var state = 0
        val nodes = mutableListOf<InnerNode>()
        /**
         * Starts at index 0 and is replaced by a fresh node after each non-empty flush.
         */
        private var current = InnerNode(0)

        val nodeCount
            get() = nodes.size

        /** 流式扫描输入文本，节点数达到 limit 时停止 */
        fun scan(text: CharSequence, limit: Int = text.length) {
            // Each pass either appends or flushes back to INITIAL_STATE, and INITIAL_STATE always
            // appends, so the loop keeps moving forward.
            while (offset < text.length) {
                codepoint = CodePointHelper.codePointAt(text, offset)
                // Branch order matters: REGIONAL_INDICATOR_STATE also carries the
                // PICTOGRAPHIC_STATE bit, so it must be matched by equality before the bit test
                // that catches PICTOGRAPHIC_STATE and VS_ANY_STATE.
                when {
                    state == ZWJ_STATE -> when {
                        isPictographic(codepoint) -> {
                            state = PICTOGRAPHIC_STATE
                            // A pictographic, a ZWJ and a pictographic stay in one node. Returning
                            // to PICTOGRAPHIC_STATE lets further joiners or ZWJs follow.
                            appendCodePoint()
                        }
                        else -> {
                            // ZWJ 后没有 pictographic，去掉末尾的 ZWJ 后结束当前节点
                            removeLastCodePoint()
                            // Offset steps back to the ZWJ, so after the flush the ZWJ is re-read
                            // in INITIAL_STATE as its own node, and then the current code point is
                            // read again.
                            flushCurrent()
                        }
                    }
                    state == REGIONAL_INDICATOR_STATE -> when {
                        isRegionalIndicator(codepoint) -> {
                            // 第二个区域指示符，完成国旗
                            appendCodePoint()
                            // Two consecutive regional indicators form one emoji node, and a third
                            // one starts a new pair.
                            markCurrentAsEmoji()
                            flushCurrent()
                        }
                        else -> {
                            // 无法配对时，当前指示符成段
                            markCurrentAsEmoji()
                            // A lone indicator is still flagged as emoji. The non-matching code
                            // point is not consumed and is re-read on the next pass.
                            flushCurrent()
                        }
                    }
                    // A keycap base with no joiner after it is flushed as a non-emoji node and the
                    // next code point is re-read; for example '1' then 'a' gives the nodes [1] and
                    // [a].
                    state == KEYCAP_START_STATE -> {
                        // 处理Keycap基本字符
                        when {
                            // For example, '1' followed by two JOINER_SET members enters
                            // VS_ANY_STATE on the first joiner, stays there on the second, and the
                            // next code point closes all three as one emoji node.
                            codepoint in JOINER_SET -> {
                                // Enter VS16 sub-state，等待VS16/keycap marker
                                state = VS_ANY_STATE
                                appendCodePoint()
                            }
                            else -> {
                                // 无效的Keycap基本字符，当前节点已完成
                                flushCurrent()
                            }
                        }
                    }
                    (state and PICTOGRAPHIC_STATE) != 0 -> when {
                        // 任意一次匹配失败即认为当前 emoji 段结束
                        ZWJ == codepoint -> {
                            // Enter ZWJ state，等待后继 pictographic
                            state = ZWJ_STATE
                            // The ZWJ is kept only tentatively; ZWJ_STATE removes it again if no
                            // pictographic follows.
                            appendCodePoint()
                        }
                        codepoint in JOINER_SET -> {
                            // Enter VS16 sub-state
                            state = VS_ANY_STATE
                            // VS_ANY_STATE keeps the PICTOGRAPHIC_STATE bit, so any number of
                            // further joiners or a ZWJ stay in this node.
                            appendCodePoint()
                        }
                        else -> {
                            // 默认，后继字符非 emoji 且没有 ZWJ，当前节点已完成
                            markCurrentAsEmoji()
                            // The ending code point is not consumed; it starts the next node on
                            // the following pass.
                            flushCurrent()
                        }
                    }
                    // INITIAL_STATE
                    else -> when {
                        isRegionalIndicator(codepoint) -> {
                            state = REGIONAL_INDICATOR_STATE
                            appendCodePoint()
                        }
                        // Tested before isPictographic. Every code point from 0 through '9',
                        // including space, '#', '*' and control characters, waits one step for a
                        // joiner before being emitted.
                        isKeycapBase(codepoint) -> {
                            state = KEYCAP_START_STATE
                            appendCodePoint()
                        }
                        isPictographic(codepoint) -> {
                            state = PICTOGRAPHIC_STATE
                            appendCodePoint()
                        }
                        else -> {
                            // 普通字符单独成段
                            appendCodePoint()
                            // Ordinary code points, including a ZWJ met in INITIAL_STATE, become
                            // single-code-point nodes.
                            flushCurrent()
                        }
                    }
                }
                // Nodes grow only on flush, which resets state to INITIAL_STATE, so breaking here
                // never leaves a half-built node; the rest of the text is not scanned.
                if (nodeCount >= limit) {
                    break
                }
            }
            // When text ends mid-sequence, the unfinished node is flushed. It is flagged as emoji
            // only when the state carries the PICTOGRAPHIC_STATE bit (pictographic, VS_ANY or
            // regional indicator), so a trailing ZWJ state or a lone keycap base stays non-emoji.
            when (state) {
                INITIAL_STATE -> {}
                else -> {
                    // 段落未正常结束
                    if ((state and PICTOGRAPHIC_STATE) != 0) {
                        markCurrentAsEmoji()
                    }
                    flushCurrent()
                }
            }
        }

        /** 判断是否为区域指示符（国旗） */
        private fun isRegionalIndicator(codepoint: Int): Boolean {
            return (codepoint in EMOJI_FRAG_START..EMOJI_FRAG_END)
        }

        /** 判断是否为 pictographic 基底 */
        private fun isPictographic(codepoint: Int): Boolean {
            // All ranges are inclusive. EMOJI_START begins right after EMOJI_FRAG_END, so the
            // regional indicator range is never counted as pictographic.
            return (codepoint in EMOJI_START..EMOJI_END) ||
                    (codepoint in NUM_SEPARATOR_START..NUM_SEPARATOR_END) ||
                    (codepoint in SYMBOL_FRAG_START..SYMBOL_FRAG_END) ||
                    CJK_MARK_START <= codepoint && codepoint <= CJK_MARK_END ||
                    isEmojiSymbol(codepoint)
        }

        /** 判断是否为单独列出的 emoji 符号 */
        private fun isEmojiSymbol(codepoint: Int): Boolean {
            return codepoint == 0x3030 || codepoint == 0x00A9
                            || codepoint == 0x00AE || codepoint == 0x2122
        }

        /** 判断是否可作为Keycap基本字符（不大于 '9' 的字符） */
        private fun isKeycapBase(codepoint: Int): Boolean {
            return (codepoint >= 0 && codepoint <= 0x39)
        }

        private fun appendCodePoint() {
            // Adds the code point read in this pass and advances offset past it; this is the only
            // forward move of offset.
            current.codePoint += codepoint
            offset += CodePointHelper.charCount(codepoint)
        }

        private fun removeLastCodePoint() {
            // Called only right after a ZWJ was appended, so the list is non-empty; offset moves
            // back by that code point's width.
            offset -= CodePointHelper.charCount(current.codePoint.removeAt(current.codePoint.lastIndex))
        }

        /** 将当前节点加入列表并重置为下一个节点 */
        private fun flushCurrent() {
            // State is reset even when no node is added.
            state = INITIAL_STATE
            if (current.codePoint.isNotEmpty()) {
                nodes += current
                // The next node starts at offset, which already points at the first unconsumed
                // code point.
                current = InnerNode(startIndex = offset)
            }
        }

        /**
         * 标记当前节点为 emoji 节点。
         */
        private fun markCurrentAsEmoji() {
            current.isEmoji = true
        }

        /**
         * PICTOGRAPHIC_STATE's low bit also appears in VS_ANY_STATE and REGIONAL_INDICATOR_STATE,
         * which the bit tests in scan rely on; ZWJ_STATE and KEYCAP_START_STATE lack it.
         */
        companion object {
            // zero width joiner
            const val ZWJ = 0x200D

            private const val EMOJI_FRAG_START = 0x1F000
            private const val EMOJI_FRAG_END = 0x1F1FF
            private const val EMOJI_START = 0x1F200
            private const val EMOJI_END = 0x1FFFF
            private const val NUM_SEPARATOR_START = 0x2460
            private const val NUM_SEPARATOR_END = 0x24FF
            private const val SYMBOL_FRAG_START = 0x2500
            private const val SYMBOL_FRAG_END = 0x2FFF
            private const val CJK_MARK_START = 0x3200
            private const val CJK_MARK_END = 0x32FF
            // tag characters
            private const val EMOJI_DECORATOR_START = 0xE0020
            private const val EMOJI_DECORATOR_END = 0xE007F
            // skin tone modifiers
            private const val SKIN_START = 0x1F3FB
            private const val SKIN_END = 0x1F3FF

            // joiner code point
            private val JOINER_SET = setOf(0xfe0e, 0xfe0f, 0x20E3) + (EMOJI_DECORATOR_START..EMOJI_DECORATOR_END) + (SKIN_START..SKIN_END)

            // initial state
            private const val INITIAL_STATE = 0x0000
            // pictographic basic start
            private const val PICTOGRAPHIC_STATE = 0x0001
            // ZWJ following state
            private const val ZWJ_STATE = 0x10000
            // Generic Modifier sub-state(e.g., VS16, skin tone)
            private const val VS_ANY_STATE = 0x1001
            // region flag
            private const val REGIONAL_INDICATOR_STATE = 0x0101
            // Keycap emoji start state (basic character)
            private const val KEYCAP_START_STATE = 0x0010
        }
    }
}
