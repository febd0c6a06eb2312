/*
 * A feature gate whose isEnabled always returns false.
 */
package unnamed

class NoOpPolicy : BaseFeatureGate() {
    override fun isEnabled(): Boolean {
        return false
    }
}
