/*
 * Both getters may return null; the view model reads them when it sends a report.
 */
package unnamed

/**
 * View of ShareMarsToFriendViewModel: the chosen platform key and its share data, reported
 * before and after sharing.
 */
interface ShareDataView : BaseView {
    fun getPageKey(): String?
    fun getShareData(): Map<String, Any>?
}
