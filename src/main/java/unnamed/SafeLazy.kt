/*
 * A lazy value where concurrent callers may each run the initializer. A compare-and-set keeps only
 * the first stored result, and callers return that result.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var d: Any? = UNINITIALIZED_VALUE
    private val initialValue: Any = UNINITIALIZED_VALUE

    companion object {
        /**
         * The updater finds the volatile field d by name, so renaming d makes the companion fail
         * when it initializes.
         */
        private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "d")
    }

    override val value: T
        get() {
            val current = d
            if (current !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return current as T
            }

            val i = initializer
            // the initializer may run more than once; only the first stored value is kept
            if (i != null) {
                val newValue = i()
                if (valueUpdater.compareAndSet(this, UNINITIALIZED_VALUE, newValue)) {
                    // Dropping the initializer after winning releases what it captured and stops
                    // later callers from running it.
                    initializer = null
                    return newValue
                }
            }
            // A caller that lost the compare-and-set discards its own result and returns the
            // stored winner.
            @Suppress("UNCHECKED_CAST")
            return d as T
        }

    override fun isInitialized(): Boolean = d !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
