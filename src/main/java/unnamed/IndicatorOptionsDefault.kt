/*
 * Text message adapter whose isLeft always returns true.
 */
package unnamed

class IndicatorOptionsDefault(messageType: Int = 0) :
    BaseTextMessageAdapter(messageType) {

    override fun isLeft(): Boolean {
        return true
    }

}
