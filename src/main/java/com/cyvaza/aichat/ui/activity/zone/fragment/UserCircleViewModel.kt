/*
 * Pages a user's circle posts, using the self list when the attached UserCircleMvpView reports
 * isSelf() and otherwise the list for the uid it supplies. With any other view type, isSelfPage()
 * is false and the uid is null.
 */
package com.cyvaza.aichat.ui.activity.zone.fragment

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.PageParams
import unnamed.UserCircleMvpView

/**
 * 主页
 *
 */
class UserCircleViewModel : BaseListViewModel<CircleDataBo>() {

    override suspend fun requestList(isRefresh: Boolean, params: PageParams): HttpResult<HttpListBo<CircleDataBo>> {
        // A refresh clears the merged params, so only uId (for another user) is sent.
        val pageParams = buildParams().apply { putAll(getListParam()) }.apply {
            if (isRefresh) {
                clear()
            }
        }
        if (isSelfPage()) {
            return CircleRepository.getSelfCircleList(pageParams)
        }
        // This may be null when the view is not a UserCircleMvpView.
        pageParams["uId"] = getUserId()
        return CircleRepository.getUserCircleList(pageParams)
    }

    fun isSelfPage(): Boolean = with(view) {
        if (this is UserCircleMvpView) {
            return isSelf()
        }
        return false
    }

    fun getUserId(): Long? = with(view) {
        if (this is UserCircleMvpView) {
            return getUid()
        }
        return null
    }


}
