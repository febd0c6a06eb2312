/*
 * Sends the find-friend screen's requests through the shared request helper and passes the results
 * to the attached view. Diary loading fetches a top list inside the same request block, then the
 * diary list. Matching is guarded by a flag so that runs cannot overlap. The finish callback
 * clears that flag and reloads the match count.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.util.Log
import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.aichat.data.bo.friend.FindFriendTopBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsNumBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ApiProvider
import unnamed.FindFriendView
import unnamed.PageParams
import unnamed.request

class FindFriendViewModel : BaseViewModel<FindFriendView>() {

    fun getMatchMarsNumData(isRefresh: Boolean) {
        request<HttpResult<MatchMarsNumBo>>({
            onRequest { ApiProvider.marsApi.getMatchMarsNum(PageParams()) }
            onSuccess {
                if (isRefresh) {

                }
            }
            onError { _, _ -> }
        })
    }

    fun getDiaryData() {
        request<HttpResult<HttpListBo<FindFriendDiaryBo>>>({
            // The onRequest block sets this and onSuccess reads it, so the top list must be
            // fetched before the diary call completes.
            var headerList: HttpListBo<FindFriendTopBo>? = null
            onRequest {
                headerList = ApiProvider.marsApi.getFindFriendTopList(PageParams()).data
                // Only this diary response becomes the request result; the top list travels
                // through headerList.
                ApiProvider.marsApi.getFindFriendDiaryList(PageParams())
            }
            onSuccess {
                view?.showData(headerList!!, it.data)
            }
            onError { code, msg ->
                view?.onError(code, msg)
            }
        })
    }

    /**
     * Volatile so that when the finish callback clears the flag, later calls see the change.
     */
    @Volatile
    private var isMatching = false

    @Synchronized
    fun matchMarsList() {
        // A call made while a match is still in progress logs and returns without starting another
        // request.
        if (isMatching) {
            Log.d("DellDell", "正在匹配...")
            return
        }
        isMatching = true
        request<HttpResult<HttpListBo<MatchMarsDataBo>>>({
            onRequest { ApiProvider.marsApi.matchMarsList(PageParams()) }
            onFinish {
                // Resets the guard so matching can run again, then reloads the match count with
                // isRefresh set to true.
                isMatching = false
                refreshMatchMarsNumData()
            }
            onSuccess {
                view?.showMatchMars(it.data)
            }
            onError { code, msg ->
                // code 200701 gets its own view callback
                if (200701 == code) {
                    view?.showNoMoreDialog()
                } else {
                    // Any other error code goes to the network error dialog with its message.
                    view?.showNetworkErrorDialog(code, msg)
                }
            }
        }, true)
    }

    fun refreshMatchMarsNumData() {
        Log.d("DellDell", "refreshMatchMarsNumData()")
        getMatchMarsNumData(true)
    }
}
