/*
 * One shared TagParser holds the compiled regex; its three methods keep no state and can run in
 * any order.
 */
package unnamed

/**
 * Event texts may hold tags written "[name]". The server counts each tag as a single "#" when it
 * gives highlight positions (its plain text), so the parser gives the tags, that plain text, and
 * how often a piece occurs, for mapping those positions back onto the shown text.
 */
object HighTextHelper {

    val parser = TagParser()

    class TagParser {
        // A bracket pair with at least one character and no brackets inside, e.g. in a[b]c[[d]] it
        // finds [b] and [d].
        private val tagRegex = Regex("\\[[^\\[\\]]+]")

        fun getTagList(text: String?): List<String> =
            if (text == null) emptyList() else tagRegex.findAll(text).map { it.value }.toList()

        fun getPlainText(text: String?): String = text?.replace(tagRegex, "#") ?: ""

        fun countOccurrences(text: String?, part: String): Int {
            if (text.isNullOrEmpty() || part.isEmpty()) return 0
            var count = 0
            var index = text.indexOf(part)
            // Each search restarts after the whole match, so matches never overlap: aa in aaa
            // counts 1.
            while (index >= 0) {
                count++
                index = text.indexOf(part, index + part.length)
            }
            return count
        }
    }
}
