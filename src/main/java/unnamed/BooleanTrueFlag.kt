/*
 * Feature gate whose isEnabled always returns true, with no condition checked.
 */
package unnamed

class BooleanTrueFlag: BaseFeatureGate() {

    override fun isEnabled(): Boolean {
        return true
    }
}
