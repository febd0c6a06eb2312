/*
 * Backs RandomSource2 with the java.util.Random returned by getRandom. nextBits keeps bitCount
 * bits of one nextInt using RandomUtil.takeBits.
 */
package unnamed

import java.util.Random

internal abstract class RandomSource : RandomSource2() {
    public abstract fun getRandom(): Random

    override fun nextBits(bitCount: Int): Int {
        return RandomUtil.takeBits(getRandom().nextInt(), bitCount)
    }

    override fun nextRawInt(): Int {
        return getRandom().nextInt()
    }

    override fun nextLong(bound: Int): Int {
        return getRandom().nextInt(bound)
    }

}
