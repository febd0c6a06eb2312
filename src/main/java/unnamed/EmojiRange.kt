/*
 * Holds a mutable start and end pair with value equality, so two ranges with the same bounds
 * compare equal and hash alike; getLength is end minus start.
 */
package unnamed

class EmojiRange(var start: Int, var end: Int) {
    override fun toString(): String {
        return "EmojiStrBo(start=$start, end=$end)"
    }
    fun getLength(): Int {
        return end - start
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmojiRange) return false
        if (start != other.start) return false
        if (end != other.end) return false
        return true
    }
    override fun hashCode(): Int {
        var result = start
        result = result * 31 + end
        return result
    }
}
