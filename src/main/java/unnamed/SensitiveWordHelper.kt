/*
 * Keeps a word set that setWords replaces as a whole, and scans text left to right. MIN_MATCH_TYPE
 * tries lengths from 1 upward; any other value tries lengths from maxLength downward.
 */
package unnamed

/**
 * Holds the sensitive word list fetched by [CommonApiRequest.fetchSensitiveWords] and finds those
 * words in a text.
 */
object SensitiveWordHelper {
    /** Shortest word at each position. */
    private const val MIN_MATCH_TYPE = 1
    /** Longest word at each position. */
    const val MAX_MATCH_TYPE = 2

    @Volatile
    private var words: Set<String> = emptySet()
    @Volatile
    private var maxLength = 0

    fun setWords(list: List<String>?) {
        // Empty strings are dropped; a null list gives an empty set and a maxLength of 0, so scans
        // then find nothing.
        val set = list.orEmpty().filter { it.isNotEmpty() }.toHashSet()
        maxLength = set.maxOfOrNull { it.length } ?: 0
        words = set
    }

    /** The words of the list that occur in [text]. */
    fun getSensitiveWord(text: String, matchType: Int): Set<String> {
        val found = LinkedHashSet<String>()
        val words = words
        var i = 0
        while (i < text.length) {
            val longest = minOf(maxLength, text.length - i)
            // With words {ab, abc} on xabcd, longest-first finds abc at index 1. MIN finds ab and
            // then resumes at c, so matches never overlap.
            val lengths = if (matchType == MIN_MATCH_TYPE) 1..longest else longest downTo 1
            var matched = 0
            for (len in lengths) {
                val candidate = text.substring(i, i + len)
                if (candidate in words) {
                    found.add(candidate)
                    matched = len
                    break
                }
            }
            i += if (matched > 0) matched else 1
        }
        return found
    }
}
