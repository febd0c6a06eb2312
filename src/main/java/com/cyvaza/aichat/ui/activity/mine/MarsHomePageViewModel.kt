/*
 * Loads a profile for the uid that the attached view supplies, and runs actions on it: like,
 * block, unblock, interaction, visit report and match labels. Each action is one request whose
 * outcome goes into a result or an error LiveData. Ids are read from the view when each call runs,
 * so a call made with no view attached passes null ids. Own profile data is cached in MarsInfoSp
 * and published directly. Another user's data waits for fetchMarsRelation. Own-profile calls skip
 * labels, interactions and visit reports.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData

import com.cyvaza.aichat.data.bo.label.MatchMarsLabelBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import unnamed.ApiProvider
import unnamed.ListFetcher
import unnamed.Logger
import unnamed.MarsHomePageView
import unnamed.MarsRepository
import unnamed.PageParams
import unnamed.SelfApiRequest
import unnamed.request

class MarsHomePageViewModel: BaseViewModel<MarsHomePageView>() {

    /**
     * Set by fetchMarsInfo for the own profile, or by fetchMarsRelation once the relation call
     * succeeds for another user.
     */
    val marsInfo = MutableLiveData<MarsInfoBo>()
    /**
     * Both fetchMarsInfo and fetchMarsRelation write their errors here, so an observer cannot tell
     * which call failed.
     */
    val marsInfoError = MutableLiveData<String?>()
    val marsRelation = MutableLiveData<MarsRelationBo>()
    val likeResult = MutableLiveData<Any?>()
    val likeError = MutableLiveData<String?>()
    /**
     * Gets an empty string on success because the response body is not passed on.
     */
    val playOptionResult = MutableLiveData<String?>()
    /**
     * reportMarsVisit also writes its errors here, so this field can change without any
     * interaction having been played.
     */
    val playOptionError = MutableLiveData<String?>()
    val blackResult = MutableLiveData<Any?>()
    val blackError = MutableLiveData<String?>()
    val unblackResult = MutableLiveData<Any?>()
    val unblackError = MutableLiveData<String?>()
    val matchLabels = MutableLiveData<List<MatchMarsLabelBo>?>()
    val matchLabelError = MutableLiveData<String?>()

    // 按赞
    fun setLikeMars() {
        request<HttpResult<MarsRelationBo>> {
            api {
                SelfApiRequest.setLikeMars(
                    view?.getUid(),
                    view?.getLikeType(),
                )
            }
            onSuccess {
                // The whole HttpResult is posted here, not just its data.
                likeResult.value = it
            }
            onError { code, msg ->
                likeError.value = msg
                Logger.info("操作火星人比心：${code} ${msg}")
            }
        }
    }

    // 获取用户间的关系
    fun fetchMarsRelation(info: MarsInfoBo?) {
        request<HttpResult<MarsRelationBo>> {
            api {
                SelfApiRequest.getMarsRelation(
                    view?.getUid()
                )
            }
            onSuccess {
                // The info is published only when the relation call succeeds; if it fails,
                // marsInfoError gets the message and marsInfo stays unchanged.
                // initData asks for the relation before the info has come: then only the relation is published.
                info?.let { marsInfo.value = it }
                marsRelation.value = it.data
            }
            onError { code, msg ->
                marsInfoError.value = msg
                Logger.info("获取火星人关系：${code} ${msg}")
            }
        }
    }

    fun addBlack() {
        request<HttpResult<Any>> {
            api {
                // Block and unblock send the same uid and mruId pair from the view.
                ListFetcher.addBlack(
                    view?.getUid(),
                    view?.getMruId(),
                )
            }
            onSuccess {
                Logger.info("拉黑")
                blackResult.value = it
            }
            onError { code, msg ->
                Logger.info("拉黑：${code} ${msg}")
                blackError.value = msg
            }
        }
    }

    fun delBlack() {
        request<HttpResult<Any>> {
            api {
                ListFetcher.delBlack(
                    view?.getUid(),
                    view?.getMruId(),
                )
            }
            onSuccess {
                Logger.info("取消拉黑")
                unblackResult.value = it
            }
            onError { code, msg ->
                Logger.info("取消拉黑：${code} ${msg}")
                unblackError.value = msg
            }
        }
    }

    fun fetchMarsInfo() {
        request<HttpResult<MarsInfoBo>> {
            api {
                // The own profile comes from an endpoint that takes no uid; any other profile is
                // fetched by the view's uid.
                if (isSelf())
                    SelfApiRequest.getSelfMarsInfo()
                else SelfApiRequest.fetchMarsInfo(
                    view?.getUid()
                )
            }
            onSuccess {
                // isSelf is checked again when the response arrives. The own data is stored in
                // MarsInfoSp before it is published.
                if (isSelf()) {
                    MarsInfoSp.setMarsInfo(it.data)
                    marsInfo.value = it.data
                } else {
                    // Another user's info is held back until the relation call succeeds, so
                    // observers get both from one success.
                    fetchMarsRelation(it.data)
                }
            }
            onError { code, msg ->
                marsInfoError.value = msg
                Logger.info("获取火星人信息：${code} ${msg}")
            }
        }
    }

    fun fetchMatchLabels() {
        // Labels are fetched only for another user's profile; for the own profile neither
        // matchLabels nor matchLabelError changes.
        if (isSelf()) return
        request<HttpResult<HttpListBo<MatchMarsLabelBo>>> {
            api {
                ApiProvider.marsApi.getMatchMarsLabels(
                    PageParams("uId" to view?.getUid())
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
        // With no view attached this returns false, so the profile counts as another user's.
        if (view != null) {
            val model = view
            return model!!.isSelf()
        }
        return false
    }

    // 玩互动
    fun playMarsOption() {
        if (isSelf()) {
            Logger.info("是自己的火星人，不进行扯耳朵，勾拳等操作")
            return
        }
        // All three ids must be present. Otherwise no request is made, and neither the result nor
        // the error changes; only a log line is written.
        if (view?.getUid() == null
            || view?.getMruId() == null
            || view?.getInteractId() == null) {
            Logger.info("操作火星人交互数据不合法")
            return
        }
        request<HttpResult<Any>> {
            api {
                MarsRepository.playOption(
                    view?.getUid(),
                    view?.getMruId(),
                    view?.getInteractId(),
                )
            }
            onSuccess {
                playOptionResult.value = ""
            }
            onError { code, msg ->
                playOptionError.value = msg
                Logger.info("操作火星人交互：${code} ${msg}")
            }
        }
    }

    // 汇报访问
    fun reportMarsVisit() {
        if (isSelf()) {
            Logger.info("是自己的火星人，不进行访问汇报")
            return
        }
        request<HttpResult<Any>> {
            api {
                ApiProvider.marsApi.reportVisitMars(
                    PageParams("uId" to view?.getUid(), "mruId" to view?.getMruId())
                )
            }
            // A successful visit report is only logged; no LiveData field changes.
            onSuccess {
                Logger.info("报告火星人访问成功")
            }
            onError { code, msg ->
                playOptionError.value = msg
                Logger.info("报告火星人访问：${code} ${msg}")
            }
        }
    }

}
