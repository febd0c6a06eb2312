package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

/**
 * Stops the undercover game by gmgrId, which is null when gamesInfo is absent.
 */
internal suspend fun stopGameUndercoverRequest(view: UndercoverGameView): HttpResult<Any> {
    return GameRoomRepository.stopUndercoverGame(view.gamesInfo?.gmgrId)
}
