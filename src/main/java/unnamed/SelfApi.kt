/*
 * Retrofit interface for the user's own profile, the real-name check, push and upload settings,
 * linked accounts, Mars data and relations, and reports. Every method is a suspending POST whose
 * body is a PageParams and whose reply is wrapped in HttpResult, with list replies placed inside
 * HttpListBo.
 */
package unnamed

import com.cyvaza.aichat.data.bo.PushSetDataBo
import com.cyvaza.aichat.data.bo.SelfAuthBo
import com.cyvaza.aichat.data.bo.SelfConf
import com.cyvaza.aichat.data.bo.UserDisableSendInfoBo
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.account.UnicomAccountBo
import com.cyvaza.aichat.data.bo.mars.CreateMarsResultDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.RecommendGreetTextBo
import com.cyvaza.aichat.data.bo.mars.SetOptionDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.bo.UploadConfigBo
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 自己的资料、火星人、设置与举报
 */
interface SelfApi {

    /**
     * As suspend Retrofit calls, these throw on a network failure or a non-2xx status rather than
     * returning an HttpResult, so callers must catch.
     */
    @POST("self/conf")
    suspend fun getSelfConf(@Body params: PageParams): HttpResult<SelfConf>

    /**
     * 个人资料；第一次提交即创建火星人
     */
    @POST("self/profile/set")
    suspend fun updateProfile(@Body params: PageParams): HttpResult<CreateMarsResultDataBo>

    /**
     * Any as the data type: the payload is not read as a typed object.
     */
    @POST("self/avatar/set")
    suspend fun updateAvatar(@Body params: PageParams): HttpResult<Any>

    /**
     * verifyRealName submits and getSelfAuth reads back; both reply with SelfAuthBo, the type
     * RealNameAuthView.onSuccess takes.
     */
    @POST("self/auth/verify")
    suspend fun verifyRealName(@Body params: PageParams): HttpResult<SelfAuthBo>

    @POST("self/auth/info")
    suspend fun getSelfAuth(@Body params: PageParams): HttpResult<SelfAuthBo>

    @POST("self/greet/text/list")
    suspend fun getGreetTexts(@Body params: PageParams): HttpResult<HttpListBo<RecommendGreetTextBo>>

    @POST("self/push/conf")
    suspend fun getPushSettings(@Body params: PageParams): HttpResult<PushSetDataBo>

    /**
     * Posts to the dev report path, with an untyped reply.
     */
    @POST("self/dev/report")
    suspend fun registerPush(@Body params: PageParams): HttpResult<Any>

    @POST("self/disable/send/info")
    suspend fun getUserDisableSendInfo(@Body params: PageParams): HttpResult<UserDisableSendInfoBo>

    /**
     * Upload configurations come back as a list, one UploadConfigBo per entry.
     */
    @POST("self/upload/conf")
    suspend fun fetchUploadConfigs(@Body params: PageParams): HttpResult<HttpListBo<UploadConfigBo>>

    @POST("self/unicom/account/list")
    suspend fun getUnicomAccounts(@Body params: PageParams): HttpResult<HttpListBo<UnicomAccountBo>>

    /**
     * Posts to the account switch path and answers with a UserInfoBo.
     */
    @POST("self/unicom/account/switch")
    suspend fun setUserGroupName(@Body params: PageParams): HttpResult<UserInfoBo>

    /**
     * mars/self/info here and mars/info below both reply with a MarsInfoBo.
     */
    @POST("mars/self/info")
    suspend fun getSelfMarsInfo(@Body params: PageParams): HttpResult<MarsInfoBo>

    @POST("mars/self/update")
    suspend fun updateMarsInfo(@Body params: PageParams): HttpResult<Any>

    @POST("mars/self/set/option")
    suspend fun getSetOptionData(@Body params: PageParams): HttpResult<SetOptionDataBo>

    @POST("mars/self/sync")
    suspend fun syncMarsData(@Body params: PageParams): HttpResult<Any>

    @POST("mars/info")
    suspend fun fetchMarsInfo(@Body params: PageParams): HttpResult<MarsInfoBo>

    @POST("mars/relation/info")
    suspend fun getMarsRelation(@Body params: PageParams): HttpResult<MarsRelationBo>

    /**
     * Batch form of getMarsRelation: one call returns a list of MarsRelationBo.
     */
    @POST("mars/relation/batch")
    suspend fun queryMarsRelations(@Body params: PageParams): HttpResult<HttpListBo<MarsRelationBo>>

    /**
     * 点赞/取消点赞火星人
     */
    @POST("mars/like/set")
    suspend fun setLikeMars(@Body params: PageParams): HttpResult<MarsRelationBo>

    /**
     * Replies with a MarsRelationBo, as setLikeMars does.
     */
    @POST("mars/special/follow/set")
    suspend fun setMarsSpecialFollow(@Body params: PageParams): HttpResult<MarsRelationBo>

    /**
     * 举报，也用于更新火星人关系
     */
    @POST("report/add")
    suspend fun submitReport(@Body params: PageParams): HttpResult<Any>
}
