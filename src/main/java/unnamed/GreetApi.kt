/*
 * Declares the Retrofit endpoints of one-to-one chat as suspending POST calls. They cover chat
 * configuration, dialogs, sending, pulling, forwarding and deleting messages, voice play reports,
 * input status and saved emotions. Each call takes all its arguments as one PageParams request
 * body and gets the server's answer wrapped in HttpResult. Paths are relative to the base URL of
 * the Retrofit instance that builds the interface.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.InputStatusBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.ForwardResultBo
import com.cyvaza.aichat.data.bo.im.IMConf
import com.cyvaza.aichat.data.bo.im.IMSendResult
import com.cyvaza.aichat.data.bo.im.IMSessionBo
import com.cyvaza.aichat.data.bo.im.IMSingleRecv
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 单聊：会话、消息、输入状态、表情
 */
interface GreetApi {

    @POST("im/conf")
    suspend fun getImConfig(@Body params: PageParams): HttpResult<IMConf>

    /**
     * The dialog list comes back wrapped in HttpListBo, as the emotion list does.
     */
    @POST("im/dialog/list")
    suspend fun getSessionList(@Body params: PageParams): HttpResult<HttpListBo<IMSessionBo>>

    @POST("im/dialog/info")
    suspend fun getSession(@Body params: PageParams): HttpResult<IMSessionBo>

    /**
     * Returns a single IMSessionBo, as getSession does; the two differ only in the path and in the
     * keys the caller puts in the params.
     */
    @POST("im/dialog/user")
    suspend fun getSessionByUser(@Body params: PageParams): HttpResult<IMSessionBo>

    @POST("im/dialog/clear")
    suspend fun clearDialog(@Body params: PageParams): HttpResult<Any>

    @POST("im/msg/send")
    suspend fun sendMessage(@Body params: PageParams): HttpResult<IMSendResult>

    /**
     * 拉取新消息
     */
    @POST("im/msg/recv")
    suspend fun getSingleMessage(@Body params: PageParams): HttpResult<IMSingleRecv>

    @POST("im/msg/forward")
    suspend fun forwardMessage(@Body params: PageParams): HttpResult<ForwardResultBo>

    @POST("im/msg/del")
    suspend fun deleteMessage(@Body params: PageParams): HttpResult<Any>

    /**
     * This path is separate from im/msg/del, so several messages are deleted in one request.
     */
    @POST("im/msg/batch/del")
    suspend fun deleteMessages(@Body params: PageParams): HttpResult<Any>

    /**
     * 上报语音已播放
     */
    @POST("im/msg/play")
    suspend fun reportMessagePlay(@Body params: PageParams): HttpResult<Any>

    @POST("im/input/status")
    suspend fun updateInputStatus(@Body params: PageParams): HttpResult<InputStatusBo>

    @POST("im/emotion/list")
    suspend fun getEmotionList(@Body params: PageParams): HttpResult<HttpListBo<EmotionInfoDataBo>>

    @POST("im/emotion/add")
    suspend fun uploadEmotion(@Body params: PageParams): HttpResult<EmotionInfoDataBo>

    @POST("im/emotion/del")
    suspend fun removeEmotion(@Body params: PageParams): HttpResult<Any>

    @POST("im/emotion/info")
    suspend fun getEmotionDetail(@Body params: PageParams): HttpResult<EmotionInfoDataBo>

    /**
     * 消息里的表情信息
     */
    @POST("im/emotion/msg/info")
    suspend fun getEmotionInfo(@Body params: PageParams): HttpResult<EmotionInfoDataBo>
}
