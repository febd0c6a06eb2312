/*
 * Wraps two network calls for the dress-up screen: loading the user's suit list and setting the
 * current suit. Each call passes the current user id through httpRequest and reports the result to
 * the attached view, which may be null.
 */
package com.cyvaza.aichat.ui.activity.dressup

import com.cyvaza.aichat.data.bo.dresup.DressUpSuitBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import unnamed.DressUpRepository
import unnamed.DressUpView
import unnamed.SessionManager
import unnamed.httpRequest

class DressUpV2ViewModel : BaseViewModel<DressUpView>() {

    /** 获取套装列表 **/
    fun getSuitList() {
        httpRequest<HttpResult<HttpListBo<DressUpSuitBo>>>({
            onRequest {
                DressUpRepository.getSuitList(SessionManager.getUserId())
            }
            onSuccess {
                // Only the list inside the response data is handed on, not the paging wrapper.
                view?.onSuitListSuccess(it.data.list)
            }
            onError { code, msg ->
                view?.onLoadError(code, msg)
            }
        })
    }

    /**
     * 设置当前套装
     * @param suitBo 套装信息
     */
    fun setSuit(suitBo: DressUpSuitBo) {
        httpRequest<HttpResult<Any>>({
            onRequest {
                DressUpRepository.setSuit(SessionManager.getUserId(), suitBo.msrId)
            }
            onSuccess {
                // The same suitBo that was passed in is handed back, not data parsed from the
                // response.
                view?.onSaveSuitSuccess(
                    suitBo
                )
            }
            // A failed save goes to onRequestFail, while a failed list load goes to onLoadError,
            // so the view can treat them differently.
            onError { code, msg ->
                view?.onRequestFail(code, msg)
            }
        })
    }
}
