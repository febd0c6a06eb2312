/*
 * One callback that receives the forward targets as a mutable list.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.ForwardUserBo

/**
 * A screen that lists the conversations a message can be forwarded or shared to.
 */
interface ForwardUserListView : BaseView {
    fun showForwardUsers(list: MutableList<ForwardUserBo>)
}
