/*
 * Supplies the message list and two actions for CircleMsgListActivity. requestList asks the
 * attached view, through ItemVisibility, whether it is in new-messages mode and calls
 * getCircleMsgList or getMsgList to match. cleanCircleMsg and readCircleMsg run repository calls
 * through requestWithoutOwner and publish the response data or the error message to paired
 * LiveData fields that the activity observes.
 */
package com.cyvaza.aichat.ui.activity.zone

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.zone.CircleMsgDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.ItemVisibility
import unnamed.PageParams
import unnamed.requestWithoutOwner

class CircleMsgListViewModel: BaseListViewModel<CircleMsgDataBo>() {

    /**
     * Each action has a result field for the response data and an error field for the message.
     */
    val clearResult = MutableLiveData<Any?>()
    val clearError = MutableLiveData<String?>()

    val readResult = MutableLiveData<Any?>()
    val readError = MutableLiveData<String?>()

    override suspend fun requestList(
        refresh: Boolean,
        args: PageParams
    ): HttpResult<HttpListBo<CircleMsgDataBo>> {
        val params = buildParams().apply { putAll(getListParam()) }
        if (refresh) {
            params.clear()
        }
        if (isCircleMode()) {
            return CircleRepository.getCircleMsgList(params)
        }
        return CircleRepository.getMsgList(params)
    }

    fun cleanCircleMsg() {
        requestWithoutOwner {
            loader = { CircleRepository.clearCircleMsg() }
            onSuccess = {
                clearResult.value = it.data
            }
            onError = { _, errorMsg ->
                clearError.value = errorMsg
            }
        }
    }

    fun isCircleMode(): Boolean {
        var showCircle = false;
        // If there is no view, or the view is not an ItemVisibility, the result stays false and
        // getMsgList is used.
        view?.let {
            if (it is ItemVisibility) {
                showCircle = it.isShown()
            }
        }
        return showCircle
    }

    fun readCircleMsg() {
        requestWithoutOwner {
            loader = { CircleRepository.readCircleMsg() }
            onSuccess = {
                readResult.value = it.data
            }
            onError = { _, errorMsg ->
                readError.value = errorMsg
            }
        }
    }
}
