/*
 * Suspends while GameRoomRepository closes the game identified by the gmgrId of gamesInfo.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

/**
 * 结束卧底游戏 suspend
 */
suspend fun UndercoverGameView.undercoverGameViewCloseGameSuspend(): HttpResult<Any> {
    // A null gamesInfo passes a null id to the repository.
    return GameRoomRepository.closeGame(gamesInfo?.gmgrId)
}
