/*
 * Fetches a list of Mars users and today's match count through ApiProvider.marsApi and publishes
 * each result or error message into LiveData for observers. All list requests go through
 * matchMarsList: refreshMarsList passes userId and token read from view, while requestMarsList
 * sends both as null. List failures set strollError and count failures set matchError, and both
 * are logged.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.TodayMatchMarsNumberBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.Logger
import unnamed.ApiProvider
import unnamed.MarsUserParams
import unnamed.PageParams
import unnamed.launchRequest

class GoMarsStrollViewModel : BaseViewModel<MarsUserParams>() {
    val todayMatchNumber = MutableLiveData<TodayMatchMarsNumberBo>()

    val matchError = MutableLiveData<String>()

    val marsList = MutableLiveData<List<MarsInfoBo>>()

    val strollError = MutableLiveData<String>()

    /**
     * 匹配火星人列表
     */
    fun matchMarsList(userId: Int? = null, token: String? = null) {
        launchRequest {
            request { ApiProvider.marsApi.fetchMarsList(PageParams("userId" to userId, "token" to token)) }
            onSuccess {
                // When the response data is null, marsList is set to null rather than an empty
                // list, so observers must handle null.
                marsList.value = it.data?.list
            }
            onError { code: Int, errorMsg: String ->
                strollError.value = errorMsg
                Logger.i("穿梭火星：$code $errorMsg")
            }
        }
    }

    /**
     * 刷新火星人列表
     */
    fun refreshMarsList() {
        val params = view
        // If view is null, both arguments become null, which gives the same request as
        // requestMarsList.
        matchMarsList(params?.userId, params?.token)
    }

    /** 请求火星列表 */
    fun requestMarsList() {
        matchMarsList()
    }


    /**
     * 匹配今日火星人
     */
    fun matchMarsNumberToday() {
        launchRequest {
            request { ApiProvider.marsApi.fetchTodayMatchNumber(PageParams()) }
            // A missing data field sets todayMatchNumber to null.
            onSuccess { todayMatchNumber.value = it.data }
            onError { code: Int, errorMsg: String ->
                matchError.value = errorMsg
                Logger.i("匹配火星人统计：$code $errorMsg")
            }
        }
    }
}
