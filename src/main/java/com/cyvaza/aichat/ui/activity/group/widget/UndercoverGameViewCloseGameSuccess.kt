/*
 * Builds the close-game success callback, which ignores the response and calls resetGame.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.common.bo.HttpResult

/**
 * 结束游戏请求成功回调
 */
fun UndercoverGameView.undercoverGameViewCloseGameSuccess() = fun(it: HttpResult<Any>) {
    resetGame()
}
