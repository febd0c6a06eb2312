/*
 * Callbacks for the pendant screen: a success and an error callback for loading the list, and the
 * same pair for applying a pendant.
 */
package unnamed

import com.cyvaza.aichat.data.bo.AvatarPendantItemBo
import com.cyvaza.common.bo.HttpListBo

/**
 * 头像挂件页：挂件列表与佩戴结果
 */
interface UserAvatarPendantView : BaseView {
    fun showPendantList(httpListBo: HttpListBo<AvatarPendantItemBo>)
    fun showListError(code: Int, msg: String?)
    fun onApplySuccess(item: AvatarPendantItemBo)
    fun showApplyError(code: Int, msg: String?)
}
