/*
 * Builds a failure callback; the toast appears only when the caller passes showToast as true.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.ToastUtils

/**
 * 获取卧底文本内容接口请求失败回调
 */
fun UndercoverGameView.undercoverGameViewUndercoverTextError(showToast: Boolean) = fun(_: Int, msg: String?) {
    if (showToast) ToastUtils.showToast(context, msg.toString())
}
