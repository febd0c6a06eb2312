package com.cyvaza.aichat.ui.activity.mine

import android.util.Log
import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsNumBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.DiaryApi
import unnamed.IFindFriend
import unnamed.MarsApi
import unnamed.request

class FindFriendViewModel : BaseViewModel<IFindFriend>() {

    fun getMatchMarsNumData(isRefresh: Boolean) {
        request<HttpResult<MatchMarsNumBo>>({
            onRequest { MarsApi.getMatchMarsNum() }
            onSuccess {
                if (isRefresh) {

                }
            }
            onError { _, _ -> }
        })
    }

    fun getDiaryData() {
        request<HttpResult<HttpListBo<FindFriendDiaryBo>>>({
            // Set inside onRequest before the diary list is fetched, so onSuccess sees the header
            // page from the same launch.
            var headerList: HttpListBo<FindFriendDiaryBo>? = null
            onRequest {
                // The header list is fetched first and the diary list second; only the diary
                // list's result reaches onSuccess and onError.
                headerList = DiaryApi.getHeaderList().data
                DiaryApi.getDiaryList()
            }
            onSuccess {
                getView()?.onDiaryData(headerList!!, it.data)
            }
            onError { code, msg ->
                getView()?.onDiaryError(code, msg)
            }
        })
    }

    /**
     * Volatile so the reset made in onComplete is seen by the next caller.
     */
    @Volatile
    private var isMatching = false

    /**
     * Synchronized makes the check and set of isMatching one step, so two calls can't both start a
     * match.
     */
    @Synchronized
    fun matchMarsList() {
        if (isMatching) {
            Log.d("DellDell", "正在匹配...")
            return
        }
        isMatching = true
        request<HttpResult<HttpListBo<MatchMarsDataBo>>>({
            onRequest { MarsApi.matchMarsList() }
            // Runs on success and error, so a failed match still unlocks later calls and refreshes
            // the match count.
            onComplete {
                isMatching = false
                refreshMatchMarsNumData()
            }
            onSuccess {
                getView()?.onMatchMarsList(it.data)
            }
            onError { code, msg ->
                // code 200701 gets its own view callback
                if (200701 == code) {
                    getView()?.onMatchLimitReached()
                } else {
                    getView()?.onMatchMarsError(code, msg)
                }
            }
        }, true)
    }

    fun refreshMatchMarsNumData() {
        Log.d("DellDell", "refreshMatchMarsNumData()")
        getMatchMarsNumData(true)
    }
}
