/*
 * Finds topic markers in text and turns each match into a HighlightSpan for SpanTextBuilder.
 */
package unnamed

import java.util.regex.Pattern

/**
 * Topics in circle text are written "#name" (see TopicNameDataBo.topicNameText) and end at the next
 * blank or "#".
 */
object TopicPatterns {
    /**
     * A # followed by one or more characters that are neither # nor whitespace: "#a#b c" gives
     * "#a" and "#b", and a lone "#" matches nothing.
     */
    @JvmField
    val TOPIC_PATTERN: Pattern = Pattern.compile("#[^#\\s]+")

    /**
     * One highlight span per match of [pattern] in [text], in order.
     */
    @JvmStatic
    fun findTopics(text: String, pattern: Pattern): MutableList<SpanTextBuilder.HighlightSpan> {
        val list = mutableListOf<SpanTextBuilder.HighlightSpan>()
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            // Offsets are positions in text, so they fit a SpanTextBuilder made from the same
            // string.
            list.add(SpanTextBuilder.SpanBuilder.create(matcher.group(), matcher.start(), matcher.end()).build())
        }
        return list
    }
}
