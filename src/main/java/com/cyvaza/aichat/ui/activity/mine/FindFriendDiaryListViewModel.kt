/*
 * Loads one page of find-friend diary entries by "next" cursor and sends the result or error to
 * the view. The same cursor is passed back in both callbacks, so the view can tell the first page
 * (default "") from later pages.
 */
package com.cyvaza.aichat.ui.activity.mine

import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.FindFriendDiaryListView
import unnamed.ApiProvider
import unnamed.PageParams
import unnamed.request

class FindFriendDiaryListViewModel : BaseViewModel<FindFriendDiaryListView>() {

    /**
     * 加载日记数据
     */
    fun getDiaryData(next: String = "") {
        request<HttpResult<HttpListBo<FindFriendDiaryBo>>> {
            api {
                ApiProvider.marsApi.getFindFriendDiaryList(PageParams("next" to next))
            }

            onSuccess {
                // The view is nullable, so a result arriving after the view is gone is dropped.
                view?.onDiaryDataLoaded(next, it.data)
            }

            onError { errorCode, errorMsg ->
                view?.onDiaryDataFailed(next, errorCode, errorMsg)
            }
        }
    }
}
