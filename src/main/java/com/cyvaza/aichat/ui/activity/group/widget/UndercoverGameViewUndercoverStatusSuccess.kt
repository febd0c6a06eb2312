/*
 * Builds the status success callback, which passes the response data straight to
 * setNewUndercoverStatusData.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult

/**
 * 获取游戏状态接口请求成功回调
 */
fun UndercoverGameView.undercoverGameViewUndercoverStatusSuccess() = fun(it: HttpResult<GameUndercoverStatusBo>) {
    setNewUndercoverStatusData(it.data)
}
