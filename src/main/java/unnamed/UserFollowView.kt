/*
 * Callbacks only: a page of users with the cursor it was loaded for, a load error, one user whose
 * like changed, and a toast.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.common.bo.HttpListBo

/**
 * 关注 / 粉丝列表：nextPage 为空表示第一页
 */
interface UserFollowView : BaseView {
    fun onList(nextPage: String, resultList: HttpListBo<UserBeLoveBo>)
    fun onError(code: Int, msg: String?)
    fun onLikeChange(userBeLoveBo: UserBeLoveBo)
    fun onToastEvent(code: Int, msg: String?)
}
