/*
 * Saves a custom pair of undercover-game words for a group and hands the server's game info back
 * to the attached UndercoverGameView. It reads the group id and both words from the view, shows a
 * loading dialog during the request, and reports the success event before showing the result.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.EventTracker
import unnamed.GameRoomRepository
import unnamed.LoadingDialog
import unnamed.UndercoverGameView
import unnamed.requestWithoutOwner

class CreateUndercoverGameContentViewModel : BaseViewModel<UndercoverGameView>(){

    fun requestGameInfo() {
        // This dialog is dismissed in the onFinish block below, not in onSuccess or onError.
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<GameUndercoverInfoBo>> {
            loader {
                // With no view attached, the safe calls pass null for all three arguments.
                GameRoomRepository.addUndercoverWords(view?.getGroupId(), view?.getCurrentWord(), view?.getOwnWord())
            }
            onSuccess { it ->
                EventTracker.reportUndercoverWordsCustom()
                view?.showGameInfo(it.data)
            }
            onError { code, msg ->
                view?.onResult(code, msg)
            }
            onFinish {
                LoadingDialog.dismiss()
            }
        }
    }
}
