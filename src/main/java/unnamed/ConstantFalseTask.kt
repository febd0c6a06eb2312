/*
 * Subclass of NeverFlagBase whose isCancellable always returns false.
 */
package unnamed

class ConstantFalseTask : NeverFlagBase() {
    override fun isCancellable(): Boolean {
        return false
    }

}
