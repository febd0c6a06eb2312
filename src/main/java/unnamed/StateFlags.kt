/*
 * A process-wide mutable flag and counter, starting at false and zero, with no synchronization.
 */
package unnamed

object StateFlags {
    var flag = false
    var count = 0
}
