/*
 * Abstract random source whose nextInt2 maps raw draws into [from, until) without bias.
 * DefaultRandom forwards every call to a platform instance.
 */
package unnamed

import java.io.Serializable

public abstract class RandomSource2 {
    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextRawInt(): Int
    abstract fun nextLong(bound: Int): Int

    public open fun nextInt2(from: Int, until: Int): Int {
        RandomUtil.checkRange(from, until)
        val range = until - from
        return when {
            // range overflows to a negative value when the span exceeds Int.MAX_VALUE.
            // Int.MIN_VALUE, a span of exactly 2^31, still passes the power-of-two test. This
            // branch yields an offset that is added to from.
            range > 0 || range == Int.MIN_VALUE -> {
                if ((range and -range) == range) {
                    // the range is power-of-two
                    val bits = RandomUtil.log2(range)
                    nextBits(bits)
                }
                else {
                    // Reject out-of-range values to achieve uniformity
                    var r: Int
                    do {
                        r = nextRawInt() ushr 1
                        val result = r % range
                    } while (r - result + (range - 1) < 0)
                    r % range
                }
            }
            else -> {
                while (true) {
                    val r = nextRawInt()
                    // This branch returns directly, so from is not added a second time.
                    if (from <= r && r < until) return r
                }
            }
        } + from
    }

    /**
     * Shared instance that forwards every call to the platform default source.
     */
    public companion object DefaultRandom : RandomSource2(), Serializable {
        private val Default: RandomSource2 = SuppressedRecorder.createPlatformRandom()

        public override fun nextBits(bitCount: Int): Int = Default.nextBits(bitCount)

        public override fun nextRawInt(): Int = Default.nextRawInt()

        public override fun nextLong(bound: Int): Int = Default.nextLong(bound)

        override fun nextInt2(from: Int, until: Int): Int = Default.nextInt2(from, until)
    }

}
