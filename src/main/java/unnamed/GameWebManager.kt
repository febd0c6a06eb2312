/*
 * Keeps at most one GameWebView for the whole process and forwards messages, points, games info,
 * status, subject changes and progress events to it. Each forward is skipped while no view exists.
 * showGame creates the view on first use or moves the existing one into the new container, then
 * sets its URL and event code. releaseGame detaches, resets and drops the view, so the next
 * showGame builds a fresh one.
 */
package unnamed

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GameWebStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.sp.InstallSp

object GameWebManager {

    private var gameView: GameWebView? = null

    fun sendMessage(msg: IMMessageBo) {
        gameView?.dispatchMessage(msg)
    }

    fun updatePoints(points: IntArray) {
        gameView?.dispatchPoints(points)
    }

    fun updateGamesInfo(gamesInfoBo: GamesInfoBo?) {
        gameView?.dispatchGamesInfo(gamesInfoBo)
    }

    /**
     * 更新游戏状态
     */
    fun updateStatus(status: GameWebStatusBo) {
        gameView?.dispatchStatus(status)
    }


    fun onSubjectChange(gameWebInfoBo: GameWebInfoBo) {
        Logger.d("onGameSubjectChange: $gameView")
        gameView?.dispatchWebInfo(gameWebInfoBo)
    }

    fun onGameEvent(time: Long, pageIndex: Int, eventCode: Int) {
        gameView?.dispatchProgress(time, pageIndex, eventCode)
    }

    fun refreshGame() {
        gameView?.reload()
    }

    fun releaseGame() {
        Logger.d("releaseGame")
        // Any error while detaching, such as the view having no parent, is printed and ignored, so
        // reset and the null assignment still run.
        gameView?.let {
            try {
                (it.parent as ViewGroup).removeView(it)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        gameView?.reset()
        gameView?.removeAllViews()
        gameView = null
    }

    fun showGame(container: FrameLayout, url: String, eventCode: Int = 0) {
        Logger.d("游戏信息：父布局：$container --> ${GroupVoiceLiveManager.getCurrentGamesInfo()}")
        var webView = gameView
        if (webView == null) {
            Logger.d("创建游戏页面")
            webView = GameWebView(container.context)
            container.addView(
                webView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            gameView = webView
        } else {
            Logger.d("使用旧的游戏页面")
            (webView.parent as FrameLayout).removeView(webView)
            container.addView(
                webView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }

        val groupWebGameTestUrl = InstallSp.getGroupWebGameTestUrl()
        // A non-empty test URL stored in InstallSp replaces the given url; otherwise url is
        // loaded.
        if (TextUtils.isEmpty(groupWebGameTestUrl)) {
            webView.setGameUrl(url)
        } else {
            webView.setGameUrl(groupWebGameTestUrl ?: url)
        }
        webView.dispatchCode(eventCode)
    }

}
