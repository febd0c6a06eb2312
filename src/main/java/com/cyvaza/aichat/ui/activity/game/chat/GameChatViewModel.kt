/*
 * Loads a user's game level and the chat status from GameChatRepository and publishes the results
 * in LiveData fields that a view observes. Each load keeps its Job, so a repeat call cancels a
 * request that is still running, and request failures put their text in message.
 */
package com.cyvaza.aichat.ui.activity.game.chat

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStatusBO
import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Job
import unnamed.BaseView
import unnamed.GameChatRepository
import unnamed.launchRequest

open class GameChatViewModel : BaseViewModel<BaseView>() {

    val levels = MutableLiveData<List<GameChatLevelBO>>()
    val status = MutableLiveData<GameChatStatusBO>()
    val message = MutableLiveData<String>()
    val error = MutableLiveData<String>()

    private var levelJob: Job? = null
    fun getUserGameLevel(userId: Long? = null) {
        // A call made while the previous level request is still running cancels it first, so only
        // the latest request writes level.
        if(! isJobComplete(levelJob)) levelJob?.cancel()
        levelJob = launchRequest({
            request {
                GameChatRepository.getUserGameLevel(userId)
            }
            onSuccess {
                level.value = it.data
            }
            onError { _, msg ->
                message.value = msg
            }
        }, showLoading = true)
    }

    fun onError(
        code: Int,
        msg: String?,
    ) {
        // Only code 200601 is routed to error; any other code is ignored.
        when (code) {
            200601 -> error.value = msg
        }
    }

    val level = MutableLiveData<GameChatLevelBO>()

    private var statusJob: Job? = null
    fun getChatStatus() {
        // This uses the same cancel-then-relaunch rule as the level request, but it passes no
        // showLoading flag.
        if(! isJobComplete(statusJob)) statusJob?.cancel()
        statusJob = launchRequest({
            request {
                GameChatRepository.getChatStatus()
            }
            onSuccess {
                status.value = it.data
            }
            onError { _, msg ->
                message.value = msg
            }
        })
    }
}
