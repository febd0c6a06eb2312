package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupActShowInfoDataBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupActInfoView
import unnamed.GroupRepository
import unnamed.ProgressHelper
import unnamed.httpRequest

class GroupActInfoViewModel : BaseViewModel<GroupActInfoView>() {

    fun loadGroupActInfo(groupId: Long) {
        httpRequest {
            setLoader {
                GroupRepository.getGroupActShowInfo(groupId)
            }
            // When getView() returns null, the loaded info is dropped without a retry.
            setOnSuccess { result: HttpResult<GroupActShowInfoDataBo> ->
                getView()?.showGroupActInfo(
                    result.data.groupChatInfo,
                    result.data.groupChatActInfo,
                    result.data.followListAll
                )
            }
            setOnError { code, msg ->
                getView()?.showLoadError(code, msg)
            }
        }
    }

    fun setGroupActFollow(follow: Int, groupId: Long) {
        ProgressHelper.show("")
        httpRequest{
            setLoader {
                // The repository takes groupId before follow, the reverse of this method's
                // parameter order.
                GroupRepository.setGroupActFollowResult(groupId, follow)
            }
            // This is the only place that dismisses the progress shown before the request, so it
            // must stay attached to this request.
            setOnFinish {
                ProgressHelper.dismiss()
            }
            setOnSuccess { result: HttpResult<SetGroupActFollowData> ->
                getView()?.showFollowResult(result.data)
            }
            setOnError { code, msg ->
                getView()?.showFollowError(code, msg)
            }
        }
    }
}
