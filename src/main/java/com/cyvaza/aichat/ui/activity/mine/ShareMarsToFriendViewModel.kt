/*
 * Loads the user's own MarsInfoBo, stores it through MarsInfoSp, then fetches share platform data,
 * and reports share events before and after sharing. Each request's outcome goes to LiveData
 * fields for the UI to observe. getSelfMarsInfo starts getShareMarsInfo only after it succeeds.
 * shareBefore and shareAfter read the page key and share data from the attached ShareDataView, so
 * they need a view to send real values.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData
import unnamed.SelfApiRequest
import unnamed.ShareService
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.requestWithoutOwner
import unnamed.Logger
import unnamed.ShareDataView
import com.wetoo.aichat.R

class ShareMarsToFriendViewModel:BaseViewModel<ShareDataView>() {

    /**
     * Set only when getShareMarsInfo succeeds.
     */
    val sharePlatform = MutableLiveData<SharePlatformBo>()
    /**
     * Set by failures from both getSelfMarsInfo and getShareMarsInfo, so an observer cannot tell
     * which request failed.
     */
    val errorMessage = MutableLiveData<String>()

    val shareBeforeResult = MutableLiveData<Any>()
    val shareBeforeError = MutableLiveData<String>()

    val shareAfterResult = MutableLiveData<Any>()
    val shareAfterError = MutableLiveData<String>()

    /**
     * Runs two requests in a chain: the share request starts only after this one succeeds and its
     * data is saved, and it does not run on failure.
     */
    fun getSelfMarsInfo() {
        requestWithoutOwner<HttpResult<MarsInfoBo>>({
            loader = { SelfApiRequest.getSelfMarsInfo() }
            onSuccess = {
                Logger.info( "获取自己火星人信息成功")
                MarsInfoSp.setMarsInfo(it.data)
                // Both branches refresh the share info
                if (isModelReady()) {
                    getShareMarsInfo()
                } else {
                    getShareMarsInfo()
                }
            }
            onError = { code, msg ->
                Logger.info("获取自己火星人信息失败：$code $msg")
                errorMessage.value = msg
            }
        })
    }



    fun getShareMarsInfo() {
        requestWithoutOwner<HttpResult<SharePlatformBo>>({
            loader = { ShareService.fetchSharePlatforms() }
            onSuccess = {
                sharePlatform.value = it.data
                Logger.info("获取自己主页的分享邀请信息")
            }
            onError = { code, msg ->
                errorMessage.value = msg
                Logger.info( "获取自己主页的分享邀请信息：$code $msg")
            }
        })
    }

    /**
     * True while a view is attached; without a view, shareBefore and shareAfter send null page key
     * and share data.
     */
    fun isModelReady() = view != null

    /**
     * shareType may be null and is sent unchanged with the page key and share data read from the
     * view when the loader runs.
     */
    fun shareAfter( shareType:Int?) {
        requestWithoutOwner({
            loader = { ShareService.reportShareResult(view?.getPageKey(),
                view?.getShareData(), shareType) }
            onSuccess = {
                shareAfterResult.value = it.data
                Logger.info("分享后回调")
            }
            onError = { code, msg ->
                shareAfterError.value = msg
                Logger.info( "分享后回调：$code $msg")
            }
        }, true, R.string.empty_text, false)
    }

    /**
     * Sends the same request data as shareAfter but with no share type; results go to the
     * shareBefore LiveData pair.
     */
    fun shareBefore() {
        requestWithoutOwner({
            loader = { ShareService.reportShareData(view?.getPageKey(), view?.getShareData()) }
            onSuccess = {
                shareBeforeResult.value = it.data
                Logger.info("分享前回调")
            }
            onError = { code, msg ->
                shareBeforeError.value = msg
                Logger.info( "分享前回调：$code $msg")
            }
        }, true, R.string.empty_text, false)
    }

}
