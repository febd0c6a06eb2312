/*
 * Extends BaseView with a read-only timestamp held as a Long.
 */
package unnamed

interface TimestampedEntity : BaseView {
    val timestamp: Long
}
