/*
 * Sends the texts from the attached TurtleGameView as a new turtle question and reports the
 * outcome back to that view. A loading dialog is shown first and closed in setOnFinish. On success
 * a tracking event is recorded before onTurtleGameCreated gets the returned data, and on error the
 * code and message are passed to the view.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository
import unnamed.EventTracker
import unnamed.LoadingDialog
import unnamed.TurtleGameView
import unnamed.httpRequest

class CreateTurtleGameContentViewModel: BaseViewModel<TurtleGameView>() {
    fun submit(){
        LoadingDialog.showLoading("")
        httpRequest<HttpResult<GameTurtleInfoBo>>({
            // The values come from the view when the loader runs; if the view is detached, all
            // three are null.
            setLoader { GameRoomRepository.addTurtleQuestion(view?.getGameId(), view?.getContent(), view?.getResultText()) }
            setOnFinish {
                LoadingDialog.dismissLoading()
            }
            setOnSuccess {
                EventTracker.reportGameTurtleSoupStoryCustom()
                view?.onTurtleGameCreated(it.data)
            }
            setOnError { code, msg ->
                view?.onRequestError(code,msg)
            }
        })
    }
}
