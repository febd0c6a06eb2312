/*
 * Defines view callbacks for loading user tags and tag names, changing tags after a search, and
 * the failure and error codes with their messages.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserTagBo

interface UserTagView : BaseView {
    fun showUserTags(tagList: MutableList<UserTagBo>?)
    fun showTagNames(tagNames: MutableList<String>?)
    fun showTagChange(searchText: String, code: Int, msg: String?)
    fun updateTags(searchText: String, tagNameList: MutableList<String>?)
    fun showTagFailure(code: Int, msg: String?)
    fun showTagError(code: Int, msg: String?)
}
