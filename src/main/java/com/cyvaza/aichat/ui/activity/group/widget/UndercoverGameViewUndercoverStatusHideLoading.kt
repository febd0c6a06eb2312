/*
 * Builds a finish callback that hides the loading dialog only when hideLoading is true.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.LoadingDialog

/**
 * 获取游戏状态请求之后隐藏 loading
 */
fun UndercoverGameView.undercoverGameViewUndercoverStatusHideLoading(hideLoading: Boolean) = fun() {
    if (hideLoading) LoadingDialog.hide()
}
