/*
 * Three read calls, each building a ParamMap and posting it through a GameChatService created on
 * first use.
 */
package unnamed

import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStatusBO
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * 闯关对话游戏: the user's level, the play status and the level list.
 */
object GameChatRepository {

    private val api by lazy { ApiProvider.createService(GameChatService::class.java) }

    suspend fun getUserGameLevel(userId: Long?): HttpResult<GameChatLevelBO> {
        val params = ParamMap()
        // userId may be null and is handed to ParamMap as it is.
        params["uId"] = userId
        return api.getUserGameLevel(params)
    }

    suspend fun getChatStatus(): HttpResult<GameChatStatusBO> = api.getChatStatus(ParamMap())

    suspend fun getLevels(next: String? = null): HttpResult<HttpListBo<GameChatLevelBO>> {
        val params = ParamMap()
        // next defaults to null and is passed through unchanged.
        params["next"] = next
        return api.getLevels(params)
    }
}
