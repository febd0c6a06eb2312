/*
 * Loads a group's circle posts for GroupMemberCircleActivity, which supplies the group id through
 * GroupMemberCircleMvpView.
 */
package com.cyvaza.aichat.ui.activity.zone

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.GroupMemberCircleMvpView
import unnamed.ParamMap

class GroupMemberCircleViewModel : BaseListViewModel<CircleDataBo>() {

    private fun getGroupId(): Long? {
        if (view is GroupMemberCircleMvpView) {
            return (view as GroupMemberCircleMvpView).getGroupId()
        }
        return null
    }

    override suspend fun requestList(
        isRefresh: Boolean,
        params: ParamMap
    ): HttpResult<HttpListBo<CircleDataBo>> {
        // The incoming params are not used. A new map takes the base and list params, is emptied
        // on refresh so only gId is sent, and gId falls back to 0 when the view is not a
        // GroupMemberCircleMvpView.
        val params = buildParams().apply { putAll(getListParam()) }
        if (isRefresh) {
            params.clear()
        }
        params["gId"] = getGroupId() ?: 0L

        return CircleRepository.getGroupCircleList(params)
    }

}
