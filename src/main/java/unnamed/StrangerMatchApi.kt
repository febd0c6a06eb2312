/*
 * Declares the stranger-match and profile endpoints as Retrofit suspend functions, so each call
 * must come from a coroutine and returns once the response is parsed. Every endpoint is a POST
 * whose only argument is a PageParams body, setters included. Every response is wrapped in
 * HttpResult, and list endpoints add HttpListBo inside it. The paths have no leading slash, so
 * Retrofit resolves them against the base URL's path.
 */
package unnamed

import com.cyvaza.aichat.data.bo.AvatarPendantItemBo
import com.cyvaza.aichat.data.bo.UserTagResultBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchAiInfoBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchLikeReqResultBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo
import com.cyvaza.aichat.data.bo.mars.NotStrangerResult
import com.cyvaza.aichat.data.bo.mars.SelfMarssetNumDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.aichat.data.bo.mars.MarsGreetTextBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 陌生人匹配相关接口
 */
interface StrangerMatchApi {

    @POST("im/stranger/not/list")
    suspend fun getNotStrangerList(@Body params: PageParams): HttpResult<HttpListBo<Long>>

    @POST("im/stranger/not/result")
    suspend fun getNotStrangerResult(@Body params: PageParams): HttpResult<NotStrangerResult>

    /**
     * Endpoints typed HttpResult<Any> leave the payload untyped, so it reaches callers without a
     * specific class.
     */
    @POST("mars/self/tag/set")
    suspend fun setSelfTags(@Body params: PageParams): HttpResult<Any>

    @POST("mars/avatar/set")
    suspend fun setAvatar(@Body params: PageParams): HttpResult<Any>

    @POST("mars/avatar/list")
    suspend fun getAvatarList(@Body params: PageParams): HttpResult<HttpListBo<AvatarPendantItemBo>>

    @POST("like/req/result")
    suspend fun getLikeReqResult(@Body params: PageParams): HttpResult<IMMatchLikeReqResultBo>

    @POST("like/req/read")
    suspend fun markLikeReqRead(@Body params: PageParams): HttpResult<Any>

    @POST("like/req/set")
    suspend fun setLikeReq(@Body params: PageParams): HttpResult<Any>

    @POST("mars/self/stat/num")
    suspend fun getSelfStatNum(@Body params: PageParams): HttpResult<MarsStatNumBo>

    /**
     * 火星人问候文本（按场景或按用户）
     */
    @POST("mars/greet/text/list")
    suspend fun getGreetTextList(@Body params: PageParams): HttpResult<HttpListBo<MarsGreetTextBo>>

    /**
     * 对别人的火星人做一个互动（揪耳朵、打一拳…）
     */
    @POST("mars/interact/play")
    suspend fun playOption(@Body params: PageParams): HttpResult<Any>

    @POST("mars/heartbeat")
    suspend fun heartbeat(@Body params: PageParams): HttpResult<Any>

    @POST("match/mars/ai")
    suspend fun getMatchAiInfo(@Body params: PageParams): HttpResult<IMMatchAiInfoBo>

    @POST("mars/self/set/kidney")
    suspend fun setKidney(@Body params: PageParams): HttpResult<Any>

    /**
     * Returns the same IMMatchLikeReqResultBo as getLikeReqResult, so a change to that class
     * affects both calls.
     */
    @POST("like/req/send")
    suspend fun sendLikeReq(@Body params: PageParams): HttpResult<IMMatchLikeReqResultBo>

    @POST("mars/self/tag/list")
    suspend fun getSelfTagList(@Body params: PageParams): HttpResult<UserTagResultBo>

    @POST("mars/relation/list")
    suspend fun getRelationList(@Body params: PageParams): HttpResult<HttpListBo<MarsRelationBo>>

    /**
     * Unlike the other setters, this one returns a typed payload, SelfMarssetNumDataBo.
     */
    @POST("mars/self/set/num")
    suspend fun setSelfNum(@Body params: PageParams): HttpResult<SelfMarssetNumDataBo>
}
