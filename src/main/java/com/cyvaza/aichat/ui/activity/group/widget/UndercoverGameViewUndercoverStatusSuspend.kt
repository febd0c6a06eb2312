/*
 * Suspends while GameRoomRepository fetches the undercover round status for the game in gamesInfo.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

/**
 * 获取游戏所处状态 suspend
 */
suspend fun UndercoverGameView.undercoverGameViewUndercoverStatusSuspend(): HttpResult<GameUndercoverStatusBo> {
    // A null gamesInfo passes a null id to the repository.
    return GameRoomRepository.getUndercoverRoundStatus(gamesInfo?.gmgrId)
}
