package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData

import com.cyvaza.aichat.data.bo.label.MatchMarsLabelBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import unnamed.BlacklistApi
import unnamed.IBaseModel
import unnamed.MLogHelper
import unnamed.MarsApi
import unnamed.request

/**
 * Screens for one mars profile: each request posts its outcome to a success LiveData or an error
 * LiveData, and the screen observes these pairs instead of getting return values.
 */
class MarsHomePageViewModel: BaseViewModel<IBaseModel>() {

    val marsInfo = MutableLiveData<MarsInfoBo?>()
    val marsInfoError = MutableLiveData<String?>()
    val marsRelation = MutableLiveData<MarsRelationBo?>()
    val likeResult = MutableLiveData<Any?>()
    val likeError = MutableLiveData<String?>()
    val playOptionResult = MutableLiveData<String?>()
    val playOptionError = MutableLiveData<String?>()
    val blackResult = MutableLiveData<Any?>()
    val blackError = MutableLiveData<String?>()
    val unblackResult = MutableLiveData<Any?>()
    val unblackError = MutableLiveData<String?>()
    val matchLabels = MutableLiveData<List<MatchMarsLabelBo>?>()
    val matchLabelError = MutableLiveData<String?>()

    // 按赞
    fun setLikeMars() {
        // Unlike playMarsOption, this sends the request even when ids are null, and leaves that
        // case to the server.
        request<HttpResult<Any>> {
            api {
                MarsApi.setLikeMars(
                    getUserModel()?.getUserId(),
                    getUserModel()?.getMarsId(),
                    getUserModel()?.getLikeType(),
                )
            }
            onSuccess {
                likeResult.value = it
            }
            onError { code, msg ->
                likeError.value = msg
                MLogHelper.info("操作火星人比心：${code} ${msg}")
            }
        }
    }

    // 获取用户间的关系
    fun fetchMarsRelation(info: MarsInfoBo?) {
        request<HttpResult<MarsRelationBo>> {
            api {
                MarsApi.getMarsRelations(
                    getUserModel()?.getUserId(),
                    info?.mruId
                )
            }
            onSuccess {
                // The info is published only when the relation call succeeds; if it fails,
                // marsInfoError gets the message and marsInfo stays unchanged.
                marsInfo.value = info
                marsRelation.value = it.data
            }
            onError { code, msg ->
                marsInfoError.value = msg
                MLogHelper.info("获取火星人关系：${code} ${msg}")
            }
        }
    }

    fun addBlack() {
        request<HttpResult<Any>> {
            api {
                BlacklistApi.addBlackId(
                    getUserModel()?.getUserId(),
                    getUserModel()?.getMarsId(),
                )
            }
            onSuccess {
                MLogHelper.info("拉黑")
                blackResult.value = it
            }
            onError { code, msg ->
                MLogHelper.info("拉黑：${code} ${msg}")
                blackError.value = msg
            }
        }
    }

    fun delBlack() {
        request<HttpResult<Any>> {
            api {
                BlacklistApi.removeBlackId(
                    getUserModel()?.getUserId(),
                    getUserModel()?.getMarsId(),
                )
            }
            onSuccess {
                MLogHelper.info("取消拉黑")
                unblackResult.value = it
            }
            onError { code, msg ->
                MLogHelper.info("取消拉黑：${code} ${msg}")
                unblackError.value = msg
            }
        }
    }

    fun fetchMarsInfo() {
        request<HttpResult<MarsInfoBo>> {
            api {
                // The same isSelf() check picks the endpoint here and the success branch below.
                if (isSelf())
                    MarsApi.getCurrentUserMarsDetail()
                else MarsApi.getMarsInfoByUserId(
                    getUserModel()?.getUserId()
                )
            }
            onSuccess {
                if (isSelf()) {
                    // Only the user's own mars info is cached in MarsInfoSp, so it can be read
                    // elsewhere without a request.
                    MarsInfoSp.setMarsInfo(it.data)
                    marsInfo.value = it.data
                } else {
                    // For another user's mars, marsInfo is not set here; fetchMarsRelation sets it
                    // together with marsRelation, so observers see the info only once the relation
                    // is known.
                    fetchMarsRelation(it.data)
                }
            }
            onError { code, msg ->
                marsInfoError.value = msg
                MLogHelper.info("获取火星人信息：${code} ${msg}")
            }
        }
    }

    fun fetchMatchLabels() {
        // Own mars has no match labels to fetch, so matchLabels stays unchanged.
        if (isSelf()) return
        request<HttpResult<HttpListBo<MatchMarsLabelBo>>> {
            api {
                MarsApi.getMatchMarsLabels(
                    getUserModel()?.getUserId()
                )
            }
            onSuccess {
                matchLabels.value = it.data.list
            }
            onError { code, msg ->
                matchLabelError.value = msg
            }
        }
    }

    fun isSelf(): Boolean {
        if (getUserModel() != null) {
            val model = getUserModel()
            // Getting the user model twice assumes it is still non-null on the second call; the
            // first check already returned false when it was null.
            return model!!.isSelfMars()
        }
        return false
    }

    // 玩互动
    fun playMarsOption() {
        if (isSelf()) {
            MLogHelper.info("是自己的火星人，不进行扯耳朵，勾拳等操作")
            return
        }
        // Any null among user id, mars id or option id skips the request, so nothing is posted to
        // playOptionResult or playOptionError.
        if (getUserModel()?.getUserId() == null
            || getUserModel()?.getMarsId() == null
            || getUserModel()?.getOptionId() == null) {
            MLogHelper.info("操作火星人交互数据不合法")
            return
        }
        request<HttpResult<Any>> {
            api {
                MarsApi.postPlayMarsOption(
                    getUserModel()?.getUserId(),
                    getUserModel()?.getMarsId(),
                    getUserModel()?.getOptionId(),
                )
            }
            onSuccess {
                // The response body is discarded; an empty string is posted only to signal success
                // to observers.
                playOptionResult.value = ""
            }
            onError { code, msg ->
                playOptionError.value = msg
                MLogHelper.info("操作火星人交互：${code} ${msg}")
            }
        }
    }

    // 汇报访问
    fun reportMarsVisit() {
        // Visits to one's own mars are not reported.
        if (isSelf()) {
            MLogHelper.info("是自己的火星人，不进行访问汇报")
            return
        }
        request<HttpResult<Any>> {
            api {
                MarsApi.postReportVisitMars(
                    getUserModel()?.getUserId(),
                    getUserModel()?.getMarsId(),
                )
            }
            onSuccess {
                MLogHelper.info("报告火星人访问成功")
            }
            onError { code, msg ->
                playOptionError.value = msg
                MLogHelper.info("报告火星人访问：${code} ${msg}")
            }
        }
    }

}
