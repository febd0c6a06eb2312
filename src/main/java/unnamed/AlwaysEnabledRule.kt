/*
 * A feature gate whose isEnabled check returns true unconditionally.
 */
package unnamed

class AlwaysEnabledRule : BaseFeatureGate() {

    override fun isEnabled(): Boolean {
        return true
    }

}
