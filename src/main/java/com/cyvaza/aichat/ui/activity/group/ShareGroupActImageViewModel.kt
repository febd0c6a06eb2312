/*
 * Fetches share-platform data and then group details, merging both into one LiveData for the view,
 * and reports share activity to the server before and after a share. getShareData starts the chain
 * and calls getGroupInfoData only when the first request succeeds. The two share reports read
 * their type and parameters from the attached view and publish outcomes through their own result
 * and message LiveData pairs.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.GroupActShareMergeDataBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.ParamsCallback
import unnamed.ShareService
import unnamed.httpRequest

class ShareGroupActImageViewModel : BaseViewModel<ParamsCallback>() {
    /**
     * Set only once both requests have succeeded, pairing the platform data with the group's
     * groupChatInfo.
     */
    val groupActShareData = MutableLiveData<GroupActShareMergeDataBo>()

    fun getGroupInfoData(groupId: Long?, bo: SharePlatformBo) {
        httpRequest<HttpResult<GroupChatInfoDataBo>> {
            setLoader {
                GroupChatApiRequest.getGroupDetail(groupId)
            }
            setOnSuccess {
                groupActShareData.value = GroupActShareMergeDataBo(bo, it.data.groupChatInfo)
            }
            setOnError { code, msg ->
                view?.onError(code, msg)
            }
        }
    }

    /**
     * A failure in either request goes to view.onError and leaves groupActShareData unchanged.
     */
    fun getShareData(groupId: Long?, id: Long?) {
        httpRequest<HttpResult<SharePlatformBo>> {
            setLoader {
                GroupChatApiRequest.getSharePlatformInfo(groupId, id)
            }
            setOnSuccess {
                getGroupInfoData(groupId, it.data)
            }
            setOnError { code, msg ->
                view?.onError(code, msg)
            }
        }
    }

    val shareBeforeResult = MutableLiveData<Any>()
    val shareBeforeMessage = MutableLiveData<String>()

    /**
     * Share type and params are read from view when the loader runs, so a detached view sends
     * nulls; errors go to shareBeforeMessage instead of view.onError.
     */
    fun shareBefore() {
        httpRequest<HttpResult<Any>>({
            setLoader {
                ShareService.reportShareData(view?.getShareType(), view?.getShareParams())
            }
            setOnSuccess {
                shareBeforeResult.value = it.data
                Logger.log("分享前回调")
            }
            setOnError { code, msg ->
                shareBeforeMessage.value = msg
                Logger.log("分享前回调：$code $msg")
            }
        }, true, R.string.empty_text, false)
    }

    val shareAfterResult = MutableLiveData<Any>()
    val shareAfterMessage = MutableLiveData<String>()

    /**
     * The shareType argument is sent alongside the view's own share type, not in place of it.
     */
    fun shareAfter(shareType: Int?) {
        httpRequest<HttpResult<Any>>({
            setLoader {
                ShareService.reportShareResult(view?.getShareType(), view?.getShareParams(), shareType)
            }
            setOnSuccess {
                shareAfterResult.value = it.data
                Logger.log("分享后回调")
            }
            setOnError { code, msg ->
                shareAfterMessage.value = msg
                Logger.log("分享后回调：$code $msg")
            }
        }, true, R.string.empty_text, false)
    }
}
