/*
 * A MessageItem that always reports itself as shown on the left.
 */
package unnamed

class LeftMessageItem : MessageItem(){

    override fun isLeft(): Boolean {
        return true
    }

}
