package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class HandledFailure(cause: Throwable, handled: Boolean = false) {
    @JvmField
    val cause: Throwable = cause

    /**
     * AtomicIntegerFieldUpdater needs a volatile Int field, which is why this is not a Boolean.
     */
    @Volatile
    @JvmField
    var _handled: Int = if (handled) 1 else 0

    fun isHandled(): Boolean = _handled != 0

    /**
     * @return `true` if call marked this throwable as handled, `false` if this exception was already handled.
     */
    fun markHandled(): Boolean =
        HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${simpleClassName(this)}[$cause]"

    companion object {
        @JvmField
        val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(HandledFailure::class.java, "_handled")
    }

}
