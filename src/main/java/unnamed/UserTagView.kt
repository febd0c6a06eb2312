package unnamed

import com.cyvaza.aichat.data.bo.UserTagBo

interface UserTagView : BaseView {
    fun showUserTags(tags: List<UserTagBo>)
    fun showTagNames(tags: List<String>?)
    /**
     * The username identifies whose tags changed. The tag lists here may be null.
     */
    fun showTagChange(username: String, result: Int, msg: String)
    fun updateTags(username: String, tags: List<String>?)
    fun showTagFailure(result: Int, msg: String)
    fun showTagError(result: Int, msg: String)
}
