/*
 * Singleton marker whose only behavior is a fixed toString label.
 */
package unnamed

internal object NullRequestData {
    override fun toString(): String = "coil.request.NullRequestData"
}
