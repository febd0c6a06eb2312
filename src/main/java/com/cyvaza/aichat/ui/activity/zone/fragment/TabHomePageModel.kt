/*
 * Supports a home page tab that loads a user's MarsInfoBo and pages that user's circle posts.
 * Whether the page is the current user's own depends on the attached TabHomePageMvpView, and that
 * choice sets which endpoints are called. For the current user, the info is cached in MarsInfoSp
 * and published at once. For another user, it is published only after that user's group list
 * loads. Both paths also pass the info to MarsInfoManager, and load errors go to
 * marsInfoErrorLiveData.
 */
package com.cyvaza.aichat.ui.activity.zone.fragment

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.MarsInfoManager
import unnamed.PageParams
import unnamed.SelfApiRequest
import unnamed.TabHomePageMvpView
import unnamed.httpRequest

/**
 * 主页
 *
 */
class TabHomePageModel : BaseListViewModel<CircleDataBo>() {

    val marsInfoLiveData = MutableLiveData<MarsInfoBo>()
    val marsInfoErrorLiveData = MutableLiveData<String>()
    val userGroupListLiveData = MutableLiveData<HttpListBo<UserGroupDataBo>>()

    fun getMarsInfo() {
        httpRequest {
            // The current user needs no id, while another user's info is fetched by the uid taken
            // from the view.
            setLoader { if (isSelfPage()) SelfApiRequest.getSelfMarsInfo() else SelfApiRequest.fetchMarsInfo(getUserId()) }
            setOnSuccess {
                if (isSelfPage()) {
                    MarsInfoSp.setMarsInfo(it.data)
                    marsInfoLiveData.value = it.data
                } else {
                    // For another user, marsInfoLiveData is left unset here, so observers get the
                    // info and the group list together from getUserGroupList.
                    getUserGroupList(it.data)
                }
                // Runs in both branches once the info request succeeds.
                saveMarsInfo(it.data)
            }
            setOnError { code, msg ->
                marsInfoErrorLiveData.value = msg
                Logger.log("获取火星人信息：$code $msg")
            }
        }
    }


    private fun getUserGroupList(bo: MarsInfoBo) {
        val userId = getUserId()
        // A null or non-positive uid ends the load here, so another user's info is never
        // published.
        if (userId == null || userId <= 0) {
            return
        }
        httpRequest {
            setLoader { GroupChatApiRequest.getUserGroupList(userId, null) }
            setOnSuccess {
                // If the group list request fails, bo is never published and only the error
                // message is set.
                marsInfoLiveData.value = bo
                userGroupListLiveData.value = it.data
            }
            setOnError { code, msg ->
                marsInfoErrorLiveData.value = msg
            }
        }
    }

    override suspend fun requestList(isRefresh: Boolean, params: PageParams): HttpResult<HttpListBo<CircleDataBo>> {
        // Starts from the base params plus getListParam(), but a refresh empties the map, so only
        // uId (for another user) is then sent.
        val pageParams = buildParams().apply { putAll(getListParam()) }.apply {
            if (isRefresh) {
                clear()
            }
        }
        if (isSelfPage()) {
            return CircleRepository.getSelfCircleList(pageParams)
        }
        // This is null when the view is not a TabHomePageMvpView.
        pageParams["uId"] = getUserId()
        return CircleRepository.getUserCircleList(pageParams)
    }

    /**
     * Any other view type counts as not self, which routes loads through the other-user endpoints.
     */
    private fun isSelfPage(): Boolean = with(view) {
        if (this is TabHomePageMvpView) {
            return isSelf()
        }
        return false
    }

    private fun getUserId(): Long? = with(view) {
        if (this is TabHomePageMvpView) {
            return getHomeUid()
        }
        return null
    }

    private fun saveMarsInfo(bo: MarsInfoBo) {
        MarsInfoManager.saveOrUpdateMarsInfo(bo)
    }

}
