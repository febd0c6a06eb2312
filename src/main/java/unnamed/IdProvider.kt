/*
 * A BaseView that exposes a Long identifier through getId.
 */
package unnamed

interface IdProvider: BaseView {
    fun getId(): Long
}
