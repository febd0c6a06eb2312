/*
 * Receives group activity results for the view: a page of recent activities with its cursor,
 * failure and error codes with messages, and the outcome of changing an activity's follow setting.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.common.bo.HttpListBo

interface GroupActivityCallback : BaseView {

    /**
     *  加载团活动
     * */
    fun onRecentLoaded(cursor: String?, httpListBo: HttpListBo<GroupActRecentBo>)
    fun onActFailure(error: Int, errorMessage: String?);
    fun onActError(error: Int, errorMessage: String?);

    /** 设置不在关注
     * */
    fun onFollowSet(item: GroupActRecentBo, bo: SetGroupActFollowData)
}
