/*
 * Lays a message list under four stacked cards and drives them from game events. It adds a frame
 * through GameChatMediaManager after the start, after each answer result, and once the closing
 * card hides. setGameChatLevelDataAndStart must come first: it resets the count, the ready flag
 * and the list, and stores the level data that the success and closing cards read. stopRecord
 * shows the closing card, and ready turns true only when that card's hide callback runs.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.game.chat.GameChatDialogMessageItemBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelDataBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatSendResultBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStartBO
import com.cyvaza.aichat.ui.activity.game.chat.GameChatPlayAdapter
import unnamed.GameChatMediaManager
import unnamed.SessionManager

/**
 * The recorded version of one play: the opening cards (level title, then the player), the dialogue
 * as it goes with the answers picked, the success card after a win and the closing card. Each step
 * is captured as a frame by GameChatMediaManager; the recording is ready once the closing card has
 * been shown.
 */
class GameChatPlayRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = GameChatPlayAdapter(true)
    private val start1View = GameChatPlayRecordStart1View(context)
    private val start2View = GameChatPlayRecordStart2View(context)
    private val successView = GameChatPlayRecordSuccessView(context)
    private val completeView = GameChatPlayRecordCompleteView(context)
    private var levelData: GameChatLevelDataBO? = null
    private var ready = false

    /**
     * The answers picked in this play.
     */
    var fingerClickCount = 0
        private set

    init {
        // The list is added first, so the cards added after it draw on top of it.
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        addView(start1View)
        addView(start2View)
        addView(successView)
        addView(completeView)
        // The second opening card appears only when the first one hides, giving the level title
        // and then the player.
        start1View.onHideCallback = { start2View.visibility = VISIBLE }
        // The last frame is captured after the closing card has hidden, and only then does the
        // recording count as ready.
        completeView.onHideCallback = {
            GameChatMediaManager.addFrame(this)
            ready = true
        }
    }

    fun isReady() = ready

    fun setGameChatLevelDataAndStart(start: GameChatStartBO) {
        levelData = start.levelData
        fingerClickCount = 0
        ready = false
        adapter.gameChatLevelData = start.levelData
        // A fresh empty list drops any earlier play's messages before the opening system messages
        // go in.
        adapter.setNewData(ArrayList())
        adapter.addMessages(start.systemList)
        start1View.setData(start.levelData.title)
        start2View.setUserInfo(start.levelData.userName, SessionManager.getUserId().toString(), start.levelData.lllNum.toString())
        start1View.visibility = VISIBLE
        // The first frame shows the title card over the opening messages.
        GameChatMediaManager.addFrame(this)
    }

    /**
     * index is the picked answer's place in answers, the choices as they were shown.
     */
    fun onAnswerResult(index: Int, answers: List<GameChatDialogMessageItemBO>?, result: GameChatSendResultBO) {
        // If answers is null or index is outside it, for example 2 with two answers, no message is
        // added and the count does not change. The system reply below is added either way.
        answers?.getOrNull(index)?.let {
            fingerClickCount++
            adapter.addMessages(listOf(it))
        }
        adapter.addMessages(result.systemList)
        val level = levelData
        // The success card needs level data, so a success reported before any start shows no card.
        if (result.isSucceed && level != null) {
            successView.setSuccessData(level.sysAvatar, level.sysName, result.systemList?.lastOrNull()?.verbalText ?: "")
            successView.visibility = VISIBLE
        }
        GameChatMediaManager.addFrame(this)
    }

    fun stopRecord() {
        // Without level data, the closing card is shown without user info.
        levelData?.let { completeView.showUserInfo(it.userName, SessionManager.getUserId().toString()) }
        completeView.visibility = VISIBLE
    }
}
