/*
 * Subclass of ChatShareItemBase whose isLeft always returns false.
 */
package unnamed

class ConstantFalseJob : ChatShareItemBase() {

    override fun isLeft(): Boolean {
        return false
    }

}
