/*
 * A single callback that hands the picker a list of ForwardUserBo targets.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.ForwardUserBo

/**
 * What SelectForwardUserViewModel reports to the forward picker: the chats a message can go to.
 */
interface SelectForwardUserView : BaseView {
    fun setUserList(list: List<ForwardUserBo>)
}
