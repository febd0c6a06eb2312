/*
 * Finds the last value a stepped progression actually reaches, using modulo helpers that stay
 * non-negative so negative operands work.
 */
package unnamed

/**
 * Remainder moved into [0, b) for positive b; for example, mod(-7, 3) = -1 + 3 = 2.
 */
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod < 0) mod + b else mod
}

private fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod < 0L) mod + b else mod
}

/**
 * Works out (a - b) mod c from reduced operands, so the subtraction cannot overflow.
 */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

private fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * For example, start 1, end 9, step 3: differenceModulo(9, 1, 3) = 2, so the result is 7. If start
 * is already at or past end, end is returned; a step of zero throws.
 */
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        // For example, 10 down to 1 by -4: differenceModulo(10, 1, 4) = 1, so the result is 2.
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }
}

internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long {
    return when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }
}
