/*
 * Image message provider that reports isLeft as false; layoutRes defaults to 0.
 */
package unnamed

class SystemNoticeItem(layoutRes: Int = 0) :
        BaseImageMessageProvider(layoutRes) {

    override fun isLeft(): Boolean {
        return false
    }
}
