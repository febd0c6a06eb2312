package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.LoadingDialog

/**
 * 结束游戏请求结束后隐藏 loading
 */
fun UndercoverGameView.undercoverGameViewCloseGameHideLoading() = fun() { LoadingDialog.hide() }
