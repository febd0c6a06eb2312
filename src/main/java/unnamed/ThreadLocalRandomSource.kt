/*
 * Supplies BaseJavaRandom with a Random created lazily for each thread on first access, so threads
 * never share one instance.
 */
package unnamed

import java.util.Random

/*
 * Keeps one java.util.Random per thread.
 */
class RandomSource : BaseJavaRandom() {
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    override val random: Random
        get() = implStorage.get()
}
