/*
 * Loads the user list for the share screen page by page and sends the group invite for the chosen
 * users. The group id is pulled from the hosting view through GroupIdHolder at send time. Invite
 * success and error messages are reported to the activity through two LiveData fields.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.OnekeyExpUserDataBo
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.GroupIdHolder
import unnamed.ListFetcher
import unnamed.LoadingDialog
import unnamed.PageParams
import unnamed.requestWithoutOwner

class ShareGroupChatToEnenFriendsViewModel : BaseListViewModel<UserBeLoveBo>() {

    private val inviteResultLiveData = MutableLiveData<Any>()
    private val toastLiveData2 = MutableLiveData<String>()

    override suspend fun requestList(isRefresh: Boolean, pageParams: PageParams): HttpResult<HttpListBo<UserBeLoveBo>> {
        val params = buildParams(*getListParam())
        // On refresh the params are cleared, so "next" reads as null and the first page is
        // fetched. On load-more, whatever "next" the list params hold is passed on as the cursor.
        if (isRefresh) {
            params.clear()
        }
        return ListFetcher.fetchUserBeLoveList(params["next"] as String?)
    }

    fun getInviteResultLiveData() = inviteResultLiveData

    fun getToastLiveData2() = toastLiveData2

    /**
     * This is null when the view does not implement GroupIdHolder. The value is read on each
     * invite rather than cached.
     */
    private fun getGroupIdOf(): Long? = getGroupIdHolder()?.getId()

    fun getGroupIdHolder(): GroupIdHolder? {
        if (view is GroupIdHolder) {
            return view as GroupIdHolder
        }
        return null
    }

    /**
     * "群聊 - 邀请"
     */
    fun joinGroupInvite(uIdList: List<Long>) {
        LoadingDialog.show("")
        // The dialog opened above is closed in setOnFinish. On success the returned data is
        // posted, so the activity toasts and finishes; on error only the message string is posted
        // for a toast.
        requestWithoutOwner<HttpResult<OnekeyExpUserDataBo>> {
            setLoader { GroupChatApiRequest.sendOneKeyExpand(getGroupIdOf(), uIdList) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess {
                getInviteResultLiveData().value = it.data
            }
            setOnError { _: Int, s: String ->
                getToastLiveData2().value = s
            }
        }
    }
}
