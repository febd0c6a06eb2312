/*
 * Flag whose isActive always reports false, with no condition checked.
 */
package unnamed

class BooleanFalseFlag : BaseFlag() {

    override fun isActive(): Boolean {
        return false
    }
}
