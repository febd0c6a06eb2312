/*
 * Suspends while GameRoomRepository fetches the undercover question list for the game in
 * gamesInfo.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

/**
 * 获取卧底文本内容 suspend
 */
suspend fun UndercoverGameView.undercoverGameViewUndercoverTextSuspend(): HttpResult<HttpListBo<GameUndercoverInfoDataBo>> {
    // pendingText holds the next value saved by the text success callback, so each call sends the
    // cursor from the previous response.
    return GameRoomRepository.getUndercoverQuestionList(gamesInfo?.gmgrId, pendingText)
}
