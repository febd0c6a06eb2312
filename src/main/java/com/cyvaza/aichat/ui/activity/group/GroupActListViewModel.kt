/*
 * Backs GroupActListActivity by loading the group's details and its paged activity list.
 * loadGroupInfo posts either the details to groupInfo or the error text to errorMessage, and the
 * activity observes both. The list is requested only after the activity has seen groupInfo. Both
 * requests take the group id from the hosting view through IdProvider.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.IdProvider
import unnamed.ParamMap
import unnamed.httpRequest

class GroupActListViewModel : BaseListViewModel<GroupActTipsBo>() {

    val groupInfo: MutableLiveData<GroupChatInfoBo> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    fun loadGroupInfo() {
        httpRequest<HttpResult<GroupChatInfoDataBo>> {
            loader {
                GroupChatApiRequest.getGroupDetail(getGroupId())
            }
            onSuccess {
                groupInfo.value = it.data.groupChatInfo

            }
            onError { _, message ->
                errorMessage.value = message

            }
        }
    }

    /**
     * Returns null when there is no view or the view is not an IdProvider, and requests then carry
     * a null group id.
     */
    private fun getGroupId(): Long? {
        return (view as? IdProvider)?.getId()
    }

    /**
     * On refresh, the base list parameters are cleared so that only gId is sent. On later pages,
     * gId is added to them.
     */
    override suspend fun requestList(isRefresh: Boolean, params: ParamMap): HttpResult<HttpListBo<GroupActTipsBo>> {
        val esParams = buildParams(*getListParam())
        if (isRefresh) {
            esParams.clear()
        }
        esParams["gId"] = getGroupId()
        return GroupChatApiRequest.getGroupActTipsList(esParams)
    }
}
