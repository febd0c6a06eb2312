/*
 * Each call builds a fresh ParamMap from its arguments and posts it through a GameChatService
 * created on first use. The key strings are what goes on the wire, so renaming a Kotlin argument
 * changes nothing there, while changing a key string changes the request.
 */
package unnamed

import com.cyvaza.aichat.data.bo.game.chat.GameChatSendResultBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStartBO
import com.cyvaza.common.bo.HttpResult

/**
 * 闯关对话游戏 play: start a level, answer a dialog step, report the dialog shown.
 * gameId is the level (lllId), sessionId the play record (ldrId), answerId the chosen line (ldgId).
 */
object GameChatApi {

    private val api by lazy { ApiProvider.createService(GameChatService::class.java) }

    suspend fun startGame(id: Long): HttpResult<GameChatStartBO> {
        val params = ParamMap()
        params["lllId"] = id
        return api.startGame(params)
    }

    suspend fun sendAnswer(gameId: Long, sessionId: Long, answerId: Long): HttpResult<GameChatSendResultBO> {
        val params = ParamMap()
        params["lllId"] = gameId
        params["ldrId"] = sessionId
        params["ldgId"] = answerId
        return api.sendAnswer(params)
    }

    /**
     * Uses the same keys as sendAnswer without ldgId.
     */
    suspend fun reportDialogStatus(gameId: Long, sessionId: Long): HttpResult<Any> {
        val params = ParamMap()
        params["lllId"] = gameId
        params["ldrId"] = sessionId
        return api.reportDialogStatus(params)
    }
}
