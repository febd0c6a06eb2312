/*
 * Panel-change callbacks for the soft-input test screen that only write logs under its TAG:
 * startPlayback and stopPlayback each log a fixed message, attachView logs the view it receives,
 * and updatePlayback writes nothing.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.util.Log
import com.effective.android.panel.view.panel.PanelView
import unnamed.PlayerListener
import unnamed.ViewBindingTrigger

class PanelListener : PlayerListener {
    override fun startPlayback() {
        Log.d(TestSoftInutActivity.TAG, "隐藏所有面板")
    }

    override fun stopPlayback() {
        Log.d(TestSoftInutActivity.TAG, "唤起系统输入法")
    }

    override fun attachView(playerView: ViewBindingTrigger) {
        Log.d(TestSoftInutActivity.TAG, "唤起面板 : $playerView")
        when (playerView) {
            is PanelView -> {

            }
        }
    }

    override fun updatePlayback(
        playerView: ViewBindingTrigger?,
        refresh: Boolean,
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ) {
        if (playerView is PanelView) {
            playerView.id
        }
    }
}
