/*
 * Backs a game chat screen: each public method starts one request through launchRequest and posts
 * its outcome to its own LiveData for the screen to observe. Only sendAnswer keeps its Job, so
 * only answers are kept from overlapping; every other request can run alongside others.
 */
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
 * Several requests here share one error path: failures either post to message or go through
 * onError with the server code.
 */
class GameChatPlayViewModel : GameChatViewModel() {

    /**
     * Set only by sendAnswer, so isIdle reflects just the latest answer request.
     */
    private var job: Job? = null

    val startGameData = MutableLiveData<GameChatStartBO>()
    val sendResultData = MutableLiveData<GameChatSendResultBO>()
    /**
     * Posted only when sending an answer fails; a successful send posts sendResultData instead.
     */
    val sendAnswerDone = MutableLiveData<Unit>()
    val sharePlatformData = MutableLiveData<SharePlatformBo>()
    val shareBeforeDone = MutableLiveData<Unit>()
    val shareAfterDone = MutableLiveData<Unit>()
    val reportResultData = MutableLiveData<Unit>()

    init {
        Statistics.setup()
        Statistics.track()
    }

    fun getShareMarsVideo(id: Long) {
        launchRequest({
            request { ShareService.getShareMarsVideo(id) }
            onSuccess { sharePlatformData.value = it.data }
            onFail { _, msg -> message.value = msg }
        }, showLoading = true)
    }

    fun reportDialogStatus(gameId: Long, sessionId: Long) {
        launchRequest({
            request { GameChatApi.reportDialogStatus(gameId, sessionId) }
            // With no onFail here, a failed report posts nothing to any LiveData.
            onSuccess { reportResultData.value = Unit }
        })
    }


    fun sendAnswer(gameId: Long, sessionId: Long, answerId: Long) {
        // While a previous answer is still in flight, the call is dropped rather than queued.
        if (!isIdle()) {
            return
        }
        job = launchRequest({
            request { GameChatApi.sendAnswer(gameId, sessionId, answerId) }
            onSuccess { sendResultData.value = it.data }
            onFail { code, message ->
                onError(code, message)
                // Posted after onError, so observers of sendAnswerDone see it once the error has
                // been handled.
                sendAnswerDone.value = Unit
            }
        })
    }

    fun shareBefore(platform: String, params: Map<String, Any>) {
        launchRequest({
            request { ShareService.reportShareData(platform, params) }
            onSuccess { shareBeforeDone.value = Unit }
            onFail { _, msg -> message.value = msg }
        })
    }

    fun shareAfter(platform: String, params: Map<String, Any>, value: Int?) {
        launchRequest({
            request { ShareService.reportShareResult(platform, params, value) }
            onSuccess { shareAfterDone.value = Unit }
            onFail { _, msg -> message.value = msg }
        })
    }

    fun startGame(id: Long) {
        launchRequest({
            request { GameChatApi.startGame(id) }
            onSuccess { startGameData.value = it.data }
            // Uses onError rather than message so the failure code is passed along too.
            onFail { code, message -> onError(code, message) }
        }, showLoading = true)
    }

    /**
     * True when no answer was ever sent (job is null) or the last one has completed or been
     * cancelled; false only while it is active.
     */
    fun isIdle(): Boolean = job?.isActive != true

}
