/*
 * Requests one page of withdrawal records by cursor and hands the result, or the error code and
 * message, to the attached view, if there is one.
 */
package com.cyvaza.aichat.ui.activity.goods

import com.cyvaza.common.base.BaseViewModel
import unnamed.AssetsApiService
import unnamed.WithdrawRecordView
import unnamed.requestWithoutOwner

/**
 * 提款记录
 *
 * @see WithdrawListActivity
 */
internal class WithdrawListViewModel : BaseViewModel<WithdrawRecordView>() {

    /**
     * The request cursor is handed back with the data, so the view can tell a first page (empty
     * cursor) from one to append.
     */
    fun loadPage(next: String) {
        requestWithoutOwner {
            loader = {
                AssetsApiService.getWithdrawRecords(next)
            }

            onSuccess = {
                view?.showWithdrawRecords(next, it.data)
            }

            onError = { code, errorMsg ->
                view?.showWithdrawError(code, errorMsg)
            }
        }
    }

}
