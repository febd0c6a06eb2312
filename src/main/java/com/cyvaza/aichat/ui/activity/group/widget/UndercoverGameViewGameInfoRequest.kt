/*
 * Configures a request DSL that loads a game by key, caches it and shows its room count, hiding
 * the loading dialog when the request finishes.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoleHelper
import unnamed.GameRoomRepository
import unnamed.HttpRequestDsl
import unnamed.LoadingDialog

/**
 * 加载游戏人数 request
 */
fun UndercoverGameView.undercoverGameViewGameInfoRequest(gameKey: String) = fun(it: HttpRequestDsl<HttpResult<GameBo>>) {
    it.setLoader { GameRoomRepository.getGameByKey(gameKey) }
    it.setOnFinish { LoadingDialog.hide() }
    it.setOnSuccess {
        // 1. 缓存游戏数据 2. 加载游戏人数
        GameRoleHelper.cacheGameBo(it.data)
        setGameReminderText(it.data.roomNum)
    }
    // On any failure the reminder text uses the fixed count 5.
    it.setOnError { _, _ -> setGameReminderText(5) }
}
