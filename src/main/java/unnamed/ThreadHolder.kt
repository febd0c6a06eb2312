/*
 * Reports a fixed thread, given at construction, as the owner thread.
 */
package unnamed

/**
 * 持有目标线程
 */
class ThreadHolder(private val thread: Thread) : ThreadOwner() {
    override fun getOwnerThread(): Thread {
        return thread
    }
}
