package com.cyvaza.aichat.ui.activity.game.chat

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.game.chat.GameChatSendResultBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStartBO
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import kotlinx.coroutines.Job
import unnamed.GameChatApi
import unnamed.ShareService
import unnamed.Statistics
import unnamed.launchRequest

/**
 * Several requests here share one error path: failures either post to errorMessage or go through
 * onError with the server code.
 */
class GameChatPlayViewModel : GameChatViewModel() {

    /**
     * Holds only the latest sendAnswer request; isIdle reads its state.
     */
    private var job: Job? = null

    val startGameData = MutableLiveData<GameChatStartBO>()
    val sendResultData = MutableLiveData<GameChatSendResultBO>()
    val sendAnswerDone = MutableLiveData<Unit>()
    val sharePlatformData = MutableLiveData<SharePlatformBo>()
    val shareBeforeDone = MutableLiveData<Unit>()
    val shareAfterDone = MutableLiveData<Unit>()

    init {
        Statistics.setup()
        Statistics.track()
    }

    fun getShareMarsVideo(id: Long) {
        launchRequest({
            request { ShareService.getShareMarsVideo(id) }
            onSuccess { sharePlatformData.value = it.data }
            onFail { _, message -> errorMessage.value = message }
        }, loading = true)
    }

    fun reportDialogStatus(gameId: Long, sessionId: Long) {
        launchRequest({
            request { GameChatApi.reportDialogStatus(gameId, sessionId) }
        })
    }


    fun sendAnswer(gameId: Long, sessionId: Long, answerId: Long) {
        if (!job.isRunning()) {
            return
        }
        // Stored so isIdle can report on this request.
        job = launchRequest({
            request { GameChatApi.sendAnswer(gameId, sessionId, answerId) }
            onSuccess { sendResultData.value = it.data }
            // Only the failure path posts sendAnswerDone; on success the caller gets
            // sendResultData instead.
            onFail { code, message ->
                onError(code, message)
                sendAnswerDone.value = Unit
            }
        })
    }

    /**
     * Posts shareBeforeDone only on success; a failure leaves only the error message to react to.
     */
    fun shareBefore(platform: String, params: Map<String, Any>) {
        launchRequest({
            request { ShareService.reportShareData(platform, params) }
            onSuccess { shareBeforeDone.value = Unit }
            onFail { _, message -> errorMessage.value = message }
        })
    }

    fun shareAfter(platform: String, params: Map<String, Any>, value: Int?) {
        launchRequest({
            request { ShareService.reportShareResult(platform, params, value) }
            onSuccess { shareAfterDone.value = Unit }
            onFail { _, message -> errorMessage.value = message }
        })
    }

    /**
     * Shows the loading state, like getShareMarsVideo; the other requests run without it.
     */
    fun startGame(id: Long) {
        launchRequest({
            request { GameChatApi.startGame(id) }
            onSuccess { startGameData.value = it.data }
            // Uses onError rather than errorMessage so the failure code is passed along too.
            onFail { code, message -> onError(code, message) }
        }, loading = true)
    }

    fun isIdle(): Boolean = !job.isRunning()

}
