/*
 * getGroupId may return null when no group is known.
 */
package unnamed

/**
 * The group-notice editor: which group, and the text to save as its notice.
 */
interface NoticeView : BaseView {
    fun getGroupId(): Long?

    fun getNoticeText(): String
}
