/*
 * Passes the caller's PageParams as the body to a GameChatService created on first use and returns
 * the reply unchanged, for both the task list and the reward list.
 */
package unnamed

import com.cyvaza.aichat.data.bo.game.GameRewardBO
import com.cyvaza.aichat.data.bo.game.GameTaskBO
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * 闯关对话游戏 tasks and rewards lists; the params are the list's page params.
 */
object GameRepository {

    private val api by lazy { ApiProvider.createService(GameChatService::class.java) }

    suspend fun getTasks(params: PageParams): HttpResult<HttpListBo<GameTaskBO>> = api.getTasks(params)

    suspend fun getRewards(params: PageParams): HttpResult<HttpListBo<GameRewardBO>> = api.getRewards(params)
}
