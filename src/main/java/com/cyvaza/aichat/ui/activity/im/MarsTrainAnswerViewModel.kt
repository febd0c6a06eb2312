/*
 * Fetches a dialog step or sends a reply to one through MarsTrainRepository, then hands the
 * resulting MarsTrainStepBo, or the error code and message, to the attached view.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainStepBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.Logger
import unnamed.MarsTrainAnswerView
import unnamed.MarsTrainRepository
import unnamed.launchRequest

/**
 * Keeps no fields of its own; every result reaches the view only through showStep or onError.
 */
class MarsTrainAnswerViewModel: BaseViewModel<MarsTrainAnswerView>() {

    fun loadBoxDialog(bizKey: String) {
        launchRequest<HttpResult<MarsTrainStepBo>>({
            request {
                MarsTrainRepository.getBoxDialog(bizKey)
            }
            onSuccess {
                Logger.info("getBoxDialog success")
                // The safe call means that when no view is attached, the step is dropped silently.
                view?.showStep(it.data)
            }
            onError { code, msg ->
                Logger.info("getBoxDialog: $code $msg")
                view?.onError(code, msg)
            }
        }, true)
    }

    /**
     * The reply result is handled like a fresh fetch: both success and error go to the same view
     * callbacks as loadBoxDialog.
     */
    fun replyBoxDialog(bizKeyDialog: String, bizKey: String, bizSource: String? = null, bizType: Int = -1) {
        launchRequest<HttpResult<MarsTrainStepBo>>({
            request {
                // When the caller omits them, bizSource goes as null and bizType as -1.
                MarsTrainRepository.replyBox(bizKeyDialog, bizKey, bizSource, bizType)
            }
            onSuccess {
                // Both methods log under the getBoxDialog label, so their log lines look alike.
                Logger.info("getBoxDialog success")
                view?.showStep(it.data)
            }
            onError { code, msg ->
                Logger.info("getBoxDialog: $code $msg")
                view?.onError(code, msg)
            }
        }, true)
    }

}
