package unnamed

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toIntOrNull(): Int? = toIntOrNullRadix(10)
/**
 * Digits accumulate as a negative number, because Int.MIN_VALUE has no positive counterpart; the
 * sign is flipped at the end. An empty string, a lone sign, an invalid digit or an overflow all
 * return null.
 */
public fun String.toIntOrNullRadix(radix: Int): Int? {
    RadixUtils.checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var index = 0
    var start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (length == 1) return null
        when (firstChar) {
            '-' -> {
                start = index + 1
                isNegative = true
                limit = Int.MIN_VALUE
            }

            '+' -> {
                start = index + 1
                isNegative = false
                limit = -Int.MAX_VALUE
            }
            else -> return null
        }
    } else {
        start = index
        isNegative = false
        limit = -Int.MAX_VALUE
    }


    var result = 0
    var cache: Int
    // (-Int.MAX_VALUE) / 36: overflow bound before multiplying, valid for the largest radix
    cache = -59652323

    index = start
    while (true) {
        if (index == length) {
            break
        }
        val digit = RadixUtils.digitOf(this[index], radix)
        if (digit < 0) return null
        // The precomputed bound is only a fast check. The first time it is crossed, the exact
        // limit / radix is computed and checked again. For example, with radix 10 and limit
        // -2147483647, cache becomes -214748364.
        if (result < cache) {
            if (cache == -59652323) {
                cache = limit / radix
                if (result < cache) return null
            } else {
                return null
            }
        }
        result *= radix
        // result - digit must stay at or above limit. The check is written as result < limit +
        // digit so that it cannot overflow itself.
        if (result < limit + digit) return null
        result -= digit
        index++
    }

    // For "-2147483648", result reaches Int.MIN_VALUE and is returned unchanged.
    return if (isNegative) result else -result
}

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toLongOrNull(): Long? = toLongOrNullRadix(10)
/**
 * Same scheme as the Int version, using Long limits.
 */
public fun String.toLongOrNullRadix(radix: Int): Long? {
    RadixUtils.checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var index = 0
    var start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[index]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null
        if (firstChar == '-') {
            start = index + 1
            isNegative = true
            limit = Long.MIN_VALUE
        } else if (firstChar == '+') {
            start = index + 1
            isNegative = false
            limit = -Long.MAX_VALUE
        } else {
            return null
        }
    } else {
        start = index
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    var result : Long = 0
    var cache: Long
    // (-Long.MAX_VALUE) / 36: overflow bound before multiplying, valid for the largest radix
    cache = -256204778801521550L
    index = start
    while (true) {
        if (index == length) {
            break
        }
        val digit = RadixUtils.digitOf(this[index], radix)
        if (digit < 0) return null
        if (result < cache) {
            if (cache == -256204778801521550L) {
                cache = limit / radix
                if (result < cache) return null
            } else {
                return null
            }
        }
        result *= radix
        if (result < limit + digit) return null
        result -= digit
        index++
    }

    return if (isNegative) result else -result
}
