/*
 * Errors carry the cursor too, so a failed later page can be told apart from a failed first load.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.ApplyJoinGroupBo
import com.cyvaza.common.bo.HttpListBo

/**
 * The join-applications list: each page comes back with the cursor it was asked for, so the view
 * knows whether it replaces or extends the list.
 */
interface GroupJoinApplyView : BaseView {
    fun onApplyListLoaded(next: String, httpListBo: HttpListBo<ApplyJoinGroupBo>)
    fun onApplyError(next: String, code: Int, msg: String)
}
