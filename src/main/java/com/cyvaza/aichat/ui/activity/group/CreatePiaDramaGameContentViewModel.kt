/*
 * Sends a custom drama question for the current view's drama id, title and content, and shows a
 * loading dialog while the request is in progress. A success is reported to EventTracker and
 * passed to the view; on error the code and message go to the view.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.base.BaseViewModel
import unnamed.EventTracker
import unnamed.GameDramaView
import unnamed.GameRoomRepository
import unnamed.LoadingDialog
import unnamed.requestWithoutOwner

class CreatePiaDramaGameContentViewModel : BaseViewModel<GameDramaView>() {

    fun setGameDramaCustom() {
        LoadingDialog.show("")
        requestWithoutOwner( {
            setLoader {
                // The values are read from the view only when the loader runs; if no view is
                // attached by then, all three are null.
                val dramaId = view?.getDramaId()
                val title = view?.getTitle3()
                val content = view?.getContent()
                GameRoomRepository.addDramaQuestion(dramaId, title, content)
            }
            // This closes the loading dialog that was opened just before the request started.
            setOnFinish{
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                EventTracker.reportGameDramaContentCustom()
                view?.showGameDrama(it.data)
            }
            setOnError { code, msg ->
                view?.showResult(code, msg)
            }

        })
    }


}
