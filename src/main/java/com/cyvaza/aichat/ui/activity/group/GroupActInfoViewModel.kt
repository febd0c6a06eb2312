/*
 * Fetches a group's activity info and sets its follow state over HTTP, handing each result or
 * error code and message to the attached view, which is skipped when no view is attached.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupActShowInfoDataBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupActInfoView
import unnamed.GroupChatApiRequest
import unnamed.LoadingDialog
import unnamed.httpRequest

class GroupActInfoViewModel : BaseViewModel<GroupActInfoView>() {

    fun loadGroupActInfo(groupId: Long) {
        httpRequest {
            setLoader {
                GroupChatApiRequest.getGroupActShowInfo(groupId)
            }
            // The response is split into the chat info, the activity info and the list from
            // getFollowListAll, passed as three separate arguments.
            setOnSuccess { result: HttpResult<GroupActShowInfoDataBo> ->
                view?.onGroupActInfoLoaded(
                    result.data.groupChatInfo,
                    result.data.groupChatActInfo,
                    result.data.getFollowListAll()
                )
            }
            setOnError { code, msg ->
                view?.onGroupActInfoError(code, msg)
            }
        }
    }

    fun setGroupActFollow(follow: Int, groupId: Long) {
        // The dialog shown here is dismissed only in the setOnFinish callback below.
        LoadingDialog.show("")
        httpRequest{
            setLoader {
                // The API takes groupId first, the reverse of this method's parameter order.
                GroupChatApiRequest.setGroupActFollow(groupId, follow)
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess { result: HttpResult<SetGroupActFollowData> ->
                view?.onSetGroupActFollowSuccess(result.data)
            }
            // Follow errors go to the general onError, while load errors go to
            // onGroupActInfoError.
            setOnError { code, msg ->
                view?.onError(code, msg)
            }
        }
    }
}
