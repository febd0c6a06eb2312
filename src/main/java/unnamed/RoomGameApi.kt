/*
 * Declares the Retrofit HTTP endpoints for voice rooms, mic seats, gifts, moderation and four
 * in-room game types. Each endpoint is a suspend function that POSTs a single PageParams body to a
 * relative path. Retrofit resolves that path against the client's base URL and decodes the reply
 * into an HttpResult of the listed type. The interface enforces no call order between endpoints.
 * Any sequencing, such as creating a game before starting it, is left to callers and the server.
 */
package unnamed

import com.cyvaza.aichat.data.bo.gift.GiftGiveResultBo
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.aichat.data.bo.group.CreateGameDataBo
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo
import com.cyvaza.aichat.data.bo.group.GameDramaInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameDramaStatusBo
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameTurtleStatusBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameWebStatusBo
import com.cyvaza.aichat.data.bo.group.HandleInviteUpResultBo
import com.cyvaza.aichat.data.bo.room.ApplyJoinRoomBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInviteUserBo
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every method shares one shape: a PageParams body and an HttpResult return. List endpoints wrap
 * their items in HttpListBo, while action endpoints return HttpResult<Any> or HttpResult<Any?>.
 * Because the methods suspend, Retrofit runs the request off the caller's thread. A non-2xx
 * response raises HttpException and a network failure raises IOException, so callers must catch
 * both. Each game family (turtle, undercover, drama, web) uses its own new, status, next and start
 * paths under mod/games.
 */
interface RoomGameApi {
    /**
     * 响应上麦申请
     */
    @POST("mod/room/apply/up/handle")
    suspend fun handleApplyUp(@Body params: PageParams): HttpResult<Any>

    /**
     * 下麦请求
     */
    @POST("mod/room/down/user")
    suspend fun downUser(@Body params: PageParams): HttpResult<Any>

    /**
     * 下麦请求
     */
    @POST("mod/room/down/self")
    suspend fun downSelf(@Body params: PageParams): HttpResult<Any>

    /**
     * 申请上麦
     */
    @POST("mod/room/apply/up")
    suspend fun applyUp(@Body params: PageParams): HttpResult<Any>

    /**
     * 获取申请上麦的列表
     */
    @POST("mod/room/apply/up/list")
    suspend fun listApplyUp(@Body params: PageParams): HttpResult<HttpListBo<ApplyJoinRoomBo>>

    /**
     * 邀请上麦
     */
    @POST("mod/room/invite/up")
    suspend fun inviteUp(@Body params: PageParams): HttpResult<Any>

    /**
     * 邀请上麦列表
     */
    @POST("mod/room/invite/up/list")
    suspend fun listInviteUp(@Body params: PageParams): HttpResult<HttpListBo<RoomInviteUserBo>>

    /**
     * 响应上麦邀请
     */
    @POST("mod/room/invite/up/handle")
    suspend fun handleInviteUp(@Body params: PageParams): HttpResult<HandleInviteUpResultBo>

    /**
     * 房间信息
     */
    @POST("mod/room/info")
    suspend fun getRoomInfo(@Body params: PageParams): HttpResult<RoomInfoBo>

    /**
     * 列出礼物
     */
    @POST("mod/gift/list")
    suspend fun listGifts(@Body body: PageParams): HttpResult<HttpListBo<GiftItemBo>>

    /**
     * 赠送礼物
     */
    @POST("mod/gift/give")
    suspend fun giveGift(@Body body: PageParams): HttpResult<GiftGiveResultBo>

    /**
     * 获取游戏列表
     */
    @POST("mod/games/list")
    suspend fun listGames(@Body params: PageParams): HttpResult<HttpListBo<GameBo>>

    /**
     * 创建游戏
     */
    @POST("mod/games/create")
    suspend fun createGame(@Body params: PageParams): HttpResult<CreateGameDataBo>

    /**
     * 游戏关闭
     */
    @POST("mod/games/close")
    suspend fun closeGame(@Body params: PageParams): HttpResult<Any>

    /**
     * 游戏信息
     */
    @POST("mod/games/info")
    suspend fun getGameInfo(@Body params: PageParams): HttpResult<GameBo>

    /**
     * 乌龟汤创建新游戏
     */
    @POST("mod/games/turtle/new")
    suspend fun createTurtleGame(@Body params: PageParams): HttpResult<GameTurtleStatusBo>

    /**
     * 乌龟汤状态
     */
    @POST("mod/games/turtle/status")
    suspend fun getTurtleStatus(@Body params: PageParams): HttpResult<GameTurtleStatusBo>

    /**
     * 题库范围（自定义）
     */
    @POST("mod/games/turtle/custom")
    suspend fun getTurtleCustomInfo(@Body params: PageParams): HttpResult<GameTurtleInfoBo>

    /**
     * 获取抽牌预览
     */
    @POST("mod/games/turtle/next")
    suspend fun nextTurtleInfo(@Body params: PageParams): HttpResult<HttpListBo<GameTurtleInfoDataBo>>

    /**
     * 乌龟汤开始游戏
     */
    @POST("mod/games/turtle/start")
    suspend fun startTurtleGame(@Body params: PageParams): HttpResult<GameTurtleStatusBo>

    /**
     * 乌龟汤停止游戏
     */
    @POST("mod/games/turtle/stop")
    suspend fun stopTurtleGame(@Body params: PageParams): HttpResult<Any?>

    /**
     * 谁是卧底
     */
    @POST("mod/games/undercover/new")
    suspend fun createUndercoverGame(@Body params: PageParams): HttpResult<GameUndercoverStatusBo>

    /**
     * 谁是卧底状态
     */
    @POST("mod/games/undercover/status")
    suspend fun getUndercoverStatus(@Body params: PageParams): HttpResult<GameUndercoverStatusBo>

    /**
     * 题库范围（自定义）
     */
    @POST("mod/games/undercover/custom")
    suspend fun getUndercoverCustomInfo(@Body params: PageParams): HttpResult<GameUndercoverInfoBo>

    /**
     * 获取题目
     */
    @POST("mod/games/undercover/next")
    suspend fun nextUndercoverInfo(@Body params: PageParams): HttpResult<HttpListBo<GameUndercoverInfoDataBo>>

    /**
     * 谁是卧底，开始游戏
     */
    @POST("mod/games/undercover/start")
    suspend fun startUndercoverGame(@Body params: PageParams): HttpResult<GameUndercoverStatusBo>

    /**
     * 打标签
     */
    @POST("mod/games/undercover/label")
    suspend fun labelUndercover(@Body params: PageParams): HttpResult<Any>

    /**
     * 停止游戏
     */
    @POST("mod/games/undercover/stop")
    suspend fun stopUndercoverGame(@Body params: PageParams): HttpResult<Any>

    /**
     * 捧哏逗哏
     */
    @POST("mod/games/drama/new")
    suspend fun createDramaGame(@Body params: PageParams): HttpResult<GameDramaStatusBo>

    /**
     * 捧哏逗哏状态
     */
    @POST("mod/games/drama/status")
    suspend fun getDramaStatus(@Body params: PageParams): HttpResult<GameDramaStatusBo>

    /**
     * 会话范围（自定义）
     */
    @POST("mod/games/drama/custom")
    suspend fun getDramaCustomInfo(@Body params: PageParams): HttpResult<GameDramaInfoBo>

    /**
     * 下一组话术
     */
    @POST("mod/games/drama/next")
    suspend fun nextDramaInfo(@Body params: PageParams): HttpResult<HttpListBo<GameDramaInfoDataBo>>

    /**
     * 开始游戏
     */
    @POST("mod/games/drama/start")
    suspend fun startDramaGame(@Body params: PageParams): HttpResult<GameDramaStatusBo>

    /**
     * 你比我猜
     */
    @POST("mod/games/web/new")
    suspend fun createWebGame(@Body params: PageParams): HttpResult<GameWebStatusBo>

    /**
     * 你比我猜状态
     */
    @POST("mod/games/web/status")
    suspend fun getWebStatus(@Body params: PageParams): HttpResult<GameWebStatusBo>

    /**
     * 你比我猜下一组
     */
    @POST("mod/games/web/next")
    suspend fun nextWebInfo(@Body params: PageParams): HttpResult<HttpListBo<GameWebInfoDataBo>>

    /**
     * 你比我猜，开始游戏
     */
    @POST("mod/games/web/start")
    suspend fun startWebGame(@Body params: PageParams): HttpResult<GameWebStatusBo>

    /**
     * 你比我猜，停止游戏
     */
    @POST("mod/games/web/stop")
    suspend fun stopWebGame(@Body params: PageParams): HttpResult<Any>

    /**
     * 关闭房间
     */
    @POST("mod/room/close")
    suspend fun closeRoom(@Body params: PageParams): HttpResult<Any>

    /**
     * 创建房间
     */
    @POST("mod/room/create")
    suspend fun createRoom(@Body params: PageParams): HttpResult<RoomStatusDataBo>

    /**
     * 最新房间状态
     */
    @POST("mod/room/last/status")
    suspend fun getLastRoomStatus(@Body params: PageParams): HttpResult<RoomStatusDataBo>

    /**
     * 加入房间信息
     */
    @POST("mod/room/join/info")
    suspend fun getJoinInfo(@Body params: PageParams): HttpResult<RoomStatusDataBo>

    /**
     * 房间麦信息
     */
    @POST("mod/room/up/info")
    suspend fun getUpInfo(@Body params: PageParams): HttpResult<RoomStatusDataBo>

    /**
     * 设置申请已读
     */
    @POST("mod/room/set/apply/read")
    suspend fun setApplyRead(@Body params: PageParams): HttpResult<Any>

    /**
     * 转交管理权
     */
    @POST("mod/room/transfer/manage")
    suspend fun transferManage(@Body params: PageParams): HttpResult<Any?>

    /**
     * 获取麦位状态
     */
    @POST("mod/room/member/up")
    suspend fun getMemberUp(@Body params: PageParams): HttpResult<RoomStatusDataBo>

    /**
     * 设置个人语音状态
     */
    @POST("mod/room/voice/self")
    suspend fun setSelfVoice(@Body params: PageParams): HttpResult<Any>

    /**
     * 设置用户语音状态
     */
    @POST("mod/room/voice/user")
    suspend fun setUserVoice(@Body params: PageParams): HttpResult<Any>

    /**
     * 加入黑名单
     */
    @POST("mod/room/black/add")
    suspend fun addBlack(@Body params: PageParams): HttpResult<Any>
}
