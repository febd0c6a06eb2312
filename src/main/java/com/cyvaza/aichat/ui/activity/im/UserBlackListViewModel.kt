/*
 * Sends the blacklist screen's network requests and reports each result to the attached view,
 * which receives nothing while it is null. getUserBlackList fetches one page by cursor, and
 * delBlack removes a user from the blacklist by uId and mruId. Each callback echoes its input,
 * either the requested cursor or the same UserBlackBo, so the view can tell a first page from a
 * later one or find the row to remove.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.UserBlackBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ListFetcher
import unnamed.Logger
import unnamed.UserBlackListView
import unnamed.requestWithoutOwner

class UserBlackListViewModel : BaseViewModel<UserBlackListView>() {

    fun delBlack(blackBo: UserBlackBo) {
        Logger.d("delBlack：" + blackBo.marsInfo.nickName)
        requestWithoutOwner<HttpResult<Any>>({
            loader {
                ListFetcher.delUserBlack(blackBo.marsInfo.uId, blackBo.marsInfo.mruId)
            }
            onSuccess {
                Logger.d("取消拉黑")
                view?.onBlackRemoved(blackBo)
            }
            onError { code, msg ->
                Logger.d("取消拉黑：$code $msg")
                view?.onRemoveFailed(blackBo, code, msg)
            }
        }, true)
    }

    /**
     * The default "" requests the first page.
     */
    fun getUserBlackList(next: String = "") {
        requestWithoutOwner<HttpResult<HttpListBo<UserBlackBo>>> {
            loader {
                ListFetcher.getUserBlackList(next)
            }
            onSuccess {
                // Passes the requested cursor, not the response's next value, so the view can
                // decide between replacing and appending.
                view?.onLoadSuccess(next, it)
            }
            onError { code, msg ->
                view?.onLoadFailed(next, code, msg)
            }
        }
    }
}
