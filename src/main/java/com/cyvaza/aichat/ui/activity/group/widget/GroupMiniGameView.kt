/*
 * Hosts at most one mini-game child view at a time for a group voice room, choosing which one from
 * the status fields of the GamesInfoBo passed to setGamesData. Each init method builds its child
 * only when that child is missing. Before building, it clears the container through the overridden
 * removeAllViews, so any other game view is dropped. It then routes the child's finish callback to
 * finishGame and copies in the current gId and role. finishGame clears the shared games info in
 * GroupVoiceLiveManager, notifies the host, and then releases the web game.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import unnamed.GameWebManager
import unnamed.GroupVoiceLiveManager
import unnamed.GroupWebGameView
import unnamed.setGone
import unnamed.setVisible

/**
 * 备注：语音聊天室小游戏
 */
class GroupMiniGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    //海龟汤游戏
    private var turtleGameView: GroupTurtleGameView? = null

    //Pia戏游戏
    private var dramaGameView: PiaDramaGameView? = null

    //谁是卧底游戏
    private var undercoverGameView: UndercoverGameView? = null

    //网页游戏
    private var webGameView: GroupWebGameView? = null

    //未知游戏
    private var unknownGameView: GroupUnknownGameView? = null

    /**
     * Setting the role pushes it to every child that already exists; a child created later picks
     * it up in its init method instead.
     */
    var role = 0 //分组角色
        set(value) {
            field = value
            turtleGameView?.role = value
            dramaGameView?.role = value
            undercoverGameView?.role = value
            webGameView?.role = value
            unknownGameView?.role = value
        }
    /**
     * Forwarded like role, except that the turtle view takes the id through setGId rather than a
     * property.
     */
    var gId: Long? = null//群组Id
        set(value) {
            field = value
            turtleGameView?.setGId(value)
            dramaGameView?.gId = value
            undercoverGameView?.gId = value
            webGameView?.gId = value
            unknownGameView?.gId = value
        }

    //游戏结束回调
    var onFinishGameCallback: (() -> Unit)? = null

    //进入游戏回调
    var onEnterGameCallback: ((routeId: Int, jsonParams: String) -> Unit)? = null

    //初始化海龟汤游戏
    fun initTurtleGame() {
        // An existing view is reused and only rewired. Creating a new one first empties the
        // container and nulls every other child reference, so switching game type discards the
        // previous game's view.
        if (null == turtleGameView) {
            this.removeAllViews()
            turtleGameView = GroupTurtleGameView(context)
            addView(turtleGameView)
        }
        // Reassigned on every call, so a finish raised inside the child always reaches finishGame
        // and, through it, the host callback.
        turtleGameView?.onFinishGameCallback = {
            finishGame()
        }
        turtleGameView?.setGId(this.gId)
        turtleGameView?.role = this.role
    }

    //初始化未知游戏
    fun initUnknownGame() {
        if (null == unknownGameView) {
            this.removeAllViews()
            unknownGameView = GroupUnknownGameView(context)
            addView(unknownGameView)
        }
        unknownGameView?.onFinishGameCallback = {
            finishGame()
        }
        unknownGameView?.gId = this.gId
        unknownGameView?.role = this.role
    }

    //初始化网页游戏
    fun initWebGame() {
        if (null == webGameView) {
            this.removeAllViews()
            webGameView = GroupWebGameView(context)
            addView(webGameView)
        }
        webGameView?.onFinishGameCallback = {
            finishGame()
        }
        // A null jsonParams from the web view is passed on as an empty string, because the outer
        // callback only accepts a non-null String.
        webGameView?.onEnterGameCallback = { routeId: Int, jsonParams: String? ->
            onEnterGameCallback?.invoke(routeId, jsonParams ?: "")
        }
        webGameView?.gId = this.gId
        webGameView?.role = this.role
    }

    //初始化Pia戏游戏
    fun initDramaGame() {
        if (null == dramaGameView) {
            this.removeAllViews()
            dramaGameView = PiaDramaGameView(context)
            addView(dramaGameView)
        }
        dramaGameView?.onFinishGameCallback = {
            finishGame()
        }
        dramaGameView?.gId = this.gId
        dramaGameView?.role = this.role
    }

    //初始化谁是卧底
    fun initUndercoverGame() {
        if (null == undercoverGameView) {
            this.removeAllViews()
            undercoverGameView = UndercoverGameView(context)
            addView(undercoverGameView)
        }
        undercoverGameView?.onFinishGameCallback = {
            finishGame()
        }
        undercoverGameView?.gId = this.gId
        undercoverGameView?.role = this.role
    }

    //尝试恢复网页游戏
    fun resumeWebGame() {
        // Does nothing when no web game view exists; the same holds for pauseWebGame.
        webGameView?.invokeEnterCallback()
    }

    //尝试暂停网页游戏
    fun pauseWebGame() {
        webGameView?.onExitFullScreenGame()
    }

    //游戏结束
    fun finishGame() {
        // The shared games info is cleared before the host is notified, so the host callback sees
        // no active game; the web game is released last.
        GroupVoiceLiveManager.updateGamesInfo(null)
        onFinishGameCallback?.invoke()
        GameWebManager.releaseGame()
    }

    //刷新卧底和网页游戏状态
    fun releaseGames() {
        undercoverGameView?.loadStatusSilently()
        webGameView?.refreshWebGameStatus()
    }

    /**
     * Keeps the child references in step with the container, so no field points at a detached
     * view; the init methods rely on this to rebuild after a switch.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        turtleGameView = null
        dramaGameView = null
        undercoverGameView = null
        webGameView = null
        unknownGameView = null
    }

    private var gamesInfo: GamesInfoBo? = null
    /**
     * Each of these setters forwards data only when the matching child exists; data that arrives
     * before the child is created is dropped.
     */
    fun setGameDramaInfoData(data: GameDramaInfoBo) {
        dramaGameView?.setGameDramaInfoData(data)
    }

    fun setGameTurtleInfoData(data: GameTurtleInfoBo) {
        turtleGameView?.setGameTurtleInfoData(data)
    }

    fun setGameUndercoverInfoData(data: GameUndercoverInfoBo) {
        undercoverGameView?.setGameUndercoverInfoData(data)
    }

    fun setGameWebInfoData(data: GameWebInfoBo) {
        webGameView?.setGameWebInfoData(data)
    }

    /**
     * Checks the four known games in turn and then the unknown case. Example: if only turtleStatus
     * is set, the turtle view is created, shown and fed, while the other branches only hide views
     * that are already null.
     */
    fun setGamesData(gamesInfo: GamesInfoBo?) {
        this.gamesInfo = gamesInfo
        //海龟汤游戏
        if (null != gamesInfo?.turtleStatus) {
            initTurtleGame()
            turtleGameView?.setVisible()
            turtleGameView?.setGamesData(gamesInfo)
        } else {
            turtleGameView?.setGone()
        }
        //Pia戏游戏
        if (null != gamesInfo?.dramaStatus) {
            initDramaGame()
            dramaGameView?.setVisible()
            dramaGameView?.setGamesData(gamesInfo)
        } else {
            dramaGameView?.setGone()
        }
        //谁是卧底
        if (null != gamesInfo?.undercoverStatus) {
            initUndercoverGame()
            undercoverGameView?.setVisible()
            undercoverGameView?.setGamesData(gamesInfo)
        } else {
            undercoverGameView?.setGone()
        }
        //网页游戏
        if (null != gamesInfo?.gamesWebStatus) {
            initWebGame()
            webGameView?.setVisible()
            webGameView?.setGamesData(gamesInfo)
        } else {
            webGameView?.setGone()
            // Unlike the other games, a web game with no status has its view removed and its
            // reference cleared, so the next web status builds a fresh view.
            webGameView?.let { webGameView ->
                removeView(webGameView)
                this.webGameView = null
            }
        }

        //未知游戏
        if (null != gamesInfo) {
            // The unknown view is used only when info is present but none of the four statuses is
            // set; null info just hides it.
            if (null == gamesInfo.turtleStatus && null == gamesInfo.dramaStatus && null == gamesInfo.undercoverStatus && null == gamesInfo.gamesWebStatus) {
                initUnknownGame()
                unknownGameView?.setVisible()
                unknownGameView?.setGamesData(gamesInfo)
            }else{
                unknownGameView?.setGone()
            }
        }else{
            unknownGameView?.setGone()
        }
    }
}
