package com.cyvaza.aichat.ui.activity.zone

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.GroupMemberCircleMvpView
import unnamed.ParamMap
import unnamed.orDefault

class GroupMemberCircleViewModel : BaseListViewModel<CircleDataBo>() {

    private fun getGroupId(): Long? {
        if (getView() is GroupMemberCircleMvpView) {
            return (getView() as GroupMemberCircleMvpView).getGroupId()
        }
        return null
    }

    override suspend fun requestList(
        isRefresh: Boolean,
        params: ParamMap
    ): HttpResult<HttpListBo<CircleDataBo>> {
        // The params argument is not used; defaults are rebuilt on every call. A refresh clears
        // them, so only gId is sent.
        val params = buildParams(*defaultParamPairs())
        if (isRefresh) {
            params.clear()
        }
        params["gId"] = getGroupId().orDefault()

        return CircleRepository.getGroupCircleList(params)
    }

}
