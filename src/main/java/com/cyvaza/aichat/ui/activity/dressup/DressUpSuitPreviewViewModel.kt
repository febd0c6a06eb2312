/*
 * Forwards the preview and merge requests for a suit id to SuitApi, along with the current user id
 * from SessionManager, through requestWithoutOwner. Each outcome is reported to the attached view:
 * data on success, code and message on error. Because view is nullable, a result that arrives when
 * no view is attached is dropped.
 */
package com.cyvaza.aichat.ui.activity.dressup

import com.cyvaza.aichat.data.bo.dresup.MergeSuitBo
import com.cyvaza.aichat.data.bo.dresup.PreviewSuitBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.DressUpSuitPreviewView
import unnamed.SessionManager
import unnamed.SuitApi
import unnamed.requestWithoutOwner

class DressUpSuitPreviewViewModel : BaseViewModel<DressUpSuitPreviewView>() {

    fun fetchPreviewSuit(mscId: Long) {
        requestWithoutOwner<HttpResult<PreviewSuitBo>>({
            request {
                SuitApi.previewSuit(SessionManager.getUserId(), mscId)
            }

            onSuccess {
                // it.data is passed on unchecked; the view treats it as non-null.
                view?.onPreviewSuitSuccess(it.data)
            }

            onError { code, msg ->
                view?.onPreviewError(code, msg)
            }
        })
    }

    fun mergeSuit(mscId: Long) {
        requestWithoutOwner<HttpResult<MergeSuitBo>>({
            request {
                SuitApi.mergeSuit(SessionManager.getUserId(), mscId)
            }

            onSuccess {
                view?.onMergeSuitSuccess(it.data)
            }

            onError { code, msg ->
                view?.onMergeError(code, msg)
            }
        })
    }
}
