package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.common.base.BaseViewModel

/**
 * Requests go through BaseViewModel.launchRequest, and results reach the screen only via the
 * nullable view, so a detached view drops the result silently.
 */
class MarsTrainAnswerViewModel: BaseViewModel<MarsTrainAnswerView>() {

    fun getBoxDialog(bizKey: String) {
        launchRequest({
            request {
                MarsTrainRepository.getBoxDialog(bizKey)
            }
            onSuccess {
                Logger.info("getBoxDialog success")
                view?.showBoxDialog(it.data)
            }
            onError { code, msg ->
                Logger.info("getBoxDialog: $code $msg")
                view?.onBoxDialogError(code, msg)
            }
        }, true)
    }

    /**
     * The reply result is handled like a fresh fetch: both success and error go to the same view
     * callbacks as getBoxDialog.
     */
    fun replyBoxDialog(bizKeyDialog: String, bizKey: String, bizSource: String? = null, bizType: Int = -1) {
        launchRequest({
            request {
                MarsTrainRepository.replyBox(bizKeyDialog, bizKey, bizSource, bizType)
            }
            onSuccess {
                // The log text matches getBoxDialog, so log lines cannot tell the two calls apart.
                Logger.info("getBoxDialog success")
                view?.showBoxDialog(it.data)
            }
            onError { code, msg ->
                Logger.info("getBoxDialog: $code $msg")
                view?.onBoxDialogError(code, msg)
            }
        }, true)
    }

}
