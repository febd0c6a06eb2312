/*
 * Runs a match request against marsApi and keeps the match counts current, publishing results and
 * failures through LiveData. The running flag stops match runs from overlapping, and each finished
 * run reloads the counts.
 */
package com.cyvaza.aichat.ui.activity.mine

import unnamed.BaseView
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsNumBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.ApiProvider
import unnamed.PageParams
import unnamed.launchRequest

class AiIntellectMatchViewModel : BaseViewModel<BaseView>() {

    val matchList = MutableLiveData<List<MatchMarsDataBo>>()
    val error = MutableLiveData<String>()
    val limitError = MutableLiveData<String>()

    val myNum = MutableLiveData<MatchMarsNumBo>()
    val otherNum = MutableLiveData<MatchMarsNumBo>()

    fun getMatchMarsNumData(
        isOther: Boolean
    ) {
        launchRequest({
            request {
                ApiProvider.marsApi.getMatchMarsNum(PageParams())
            }
            onSuccess {
                (if (isOther) {
                    otherNum
                } else {
                    myNum
                }).value = it.data
            }
            onError { _, msg ->
                numError.value = msg
            }
        })
    }

    @Volatile
    var running = false

    @Synchronized
    fun matchMarsList() {
        // running is set before the request and cleared in onFinish, so a call made during a match
        // only logs and returns. @Synchronized keeps the check and the set together.
        if (running) {
            Log.d("DellDell", "正在匹配...")
            return
        }
        running = true
        launchRequest({
            request {
                ApiProvider.marsApi.matchMarsList(PageParams())
            }
            onFinish {
                running = false
                // This reloads the counts through refreshMatchMarsNumData, which always passes
                // isOther as true.
                refreshMatchMarsNumData()
            }
            onSuccess {
                matchList.value = it.data.list
            }
            onError { code, msg ->
                if (200701 == code) {
                    limitError.value = msg
                    return@onError
                }
                error.value = msg
            }
        })
    }

    val numError = MutableLiveData<String>()

    fun refreshMatchMarsNumData() {
        Log.d("DellDell", "refreshMatchMarsNumData()")
        getMatchMarsNumData(true)
    }
}
