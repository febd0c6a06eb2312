/*
 * Records a suppressed exception through SuppressedRecorder, skipping self-suppression.
 */
package unnamed

internal fun Throwable.addSuppressed(exception: Throwable) {
    if (this === exception) return // 防止循环抑制
    SuppressedRecorder.record(this, exception)
}
