/*
 * Callbacks only, in two pairs. Search results arrive with the keyword they were for and the next
 * cursor, and recommended contacts arrive as one list. Each pair has its own failure callback.
 */
package unnamed

import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.common.bo.HttpListBo

/**
 * What UserSearchViewModel reports to the find-friends screen: search pages for a keyword and
 * the "people you may know" pages.
 */
interface UserSearchView : BaseView {
    fun onSearchResult(searchText: String, nextCursor: String?, httpListBo: HttpListBo<MarsInfoBo>)

    fun onSearchFailed(code: Int, msg: String?)

    fun showRecommendedContacts(result: HttpListBo<ContactRecommendBo>)

    fun onContactLoadFailed(code: Int, msg: String?)
}
