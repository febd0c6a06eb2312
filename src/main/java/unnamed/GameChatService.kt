/*
 * GameChatApi, GameChatRepository and GameRepository each build their own instance of this
 * interface through ApiProvider. Status, user level, start and answer return single objects.
 * Levels, tasks and rewards return HttpListBo pages, and the dialog report's result is typed Any.
 */
package unnamed

import com.cyvaza.aichat.data.bo.game.GameRewardBO
import com.cyvaza.aichat.data.bo.game.GameTaskBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatSendResultBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStartBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStatusBO
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 闯关对话游戏: levels, play, tasks and rewards. Paths by meaning. Every call is a suspending POST
 * whose body is a ParamMap.
 */
interface GameChatService {

    @POST("game/chat/level/user")
    suspend fun getUserGameLevel(@Body params: ParamMap): HttpResult<GameChatLevelBO>

    @POST("game/chat/status")
    suspend fun getChatStatus(@Body params: ParamMap): HttpResult<GameChatStatusBO>

    @POST("game/chat/level/list")
    suspend fun getLevels(@Body params: ParamMap): HttpResult<HttpListBo<GameChatLevelBO>>

    @POST("game/chat/start")
    suspend fun startGame(@Body params: ParamMap): HttpResult<GameChatStartBO>

    /**
     * Returns GameChatSendResultBO, the type the finish dialog reads for the outcome, the reward
     * and the next level.
     */
    @POST("game/chat/answer")
    suspend fun sendAnswer(@Body params: ParamMap): HttpResult<GameChatSendResultBO>

    @POST("game/chat/dialog/report")
    suspend fun reportDialogStatus(@Body params: ParamMap): HttpResult<Any>

    @POST("game/chat/task/list")
    suspend fun getTasks(@Body params: ParamMap): HttpResult<HttpListBo<GameTaskBO>>

    @POST("game/chat/reward/list")
    suspend fun getRewards(@Body params: ParamMap): HttpResult<HttpListBo<GameRewardBO>>
}
