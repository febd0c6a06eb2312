/*
 * Only fixes the side to right; all binding comes from BaseTextMessageAdapter.
 */
package unnamed

/**
 * Own message of any other type sent by a user: the right side of BaseTextMessageAdapter;
 * IndicatorOptionsDefault is the other side.
 */
class GroupNoticeRightBinder(viewType: Int = 0) : BaseTextMessageAdapter(viewType) {
    override fun isLeft(): Boolean = false
}
