/*
 * Declares a BaseFlagTask subclass whose isRetryable always returns false.
 */
package unnamed

class RetryableTask :BaseFlagTask() {
    override fun isRetryable(): Boolean {
        return false
    }
}
