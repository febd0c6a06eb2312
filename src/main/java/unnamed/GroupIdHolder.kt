/*
 * A view contract that exposes a nullable group id.
 */
package unnamed

interface GroupIdHolder : BaseView {
    fun getId(): Long?
}
