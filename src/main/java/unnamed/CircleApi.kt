/*
 * Retrofit service declaration in which every endpoint is a suspend POST with a PageParams map as
 * its JSON body. The fields sent are whatever keys the caller put into that map. CircleRepository
 * creates the service lazily and fills those keys. Results come back wrapped in HttpResult:
 * HttpListBo for paged lists, and Any where the reply carries no typed payload.
 */
package unnamed

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleMsgDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicNameDataBo
import com.cyvaza.aichat.data.bo.zone.CommentDataBo
import com.cyvaza.aichat.data.bo.zone.EnenZoneTopBo
import com.cyvaza.aichat.data.bo.zone.ReleaseCircleCommentDataBo
import com.cyvaza.aichat.data.bo.zone.TopicNameDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 动态圈接口：动态列表、发布、详情、评论、点赞、话题、动态消息
 */
interface CircleApi {

    /**
     * CircleRepository.getCircleList passes the caller's params through to this endpoint
     * unchanged.
     */
    @POST("circle/list")
    suspend fun getCircleList(@Body params: PageParams): HttpResult<HttpListBo<CircleDataBo>>

    /**
     * CircleRepository.getTopList sends an empty PageParams here. The reply is a single
     * EnenZoneTopBo, not a list.
     */
    @POST("circle/top/list")
    suspend fun getTopList(@Body params: PageParams): HttpResult<EnenZoneTopBo>

    @POST("circle/self/list")
    suspend fun getSelfCircleList(@Body params: PageParams): HttpResult<HttpListBo<CircleDataBo>>

    @POST("circle/user/list")
    suspend fun getUserCircleList(@Body params: PageParams): HttpResult<HttpListBo<CircleDataBo>>

    @POST("circle/group/list")
    suspend fun getGroupCircleList(@Body params: PageParams): HttpResult<HttpListBo<CircleDataBo>>

    /**
     * CircleRepository sends only ctrId here, and the reply is a single CircleDataBo.
     */
    @POST("circle/info")
    suspend fun getCircleInfo(@Body params: PageParams): HttpResult<CircleDataBo>

    /**
     * Serves both posts with media and text-only topic posts; both go through
     * CircleRepository.postCircle.
     */
    @POST("circle/release")
    suspend fun releaseCircle(@Body params: PageParams): HttpResult<CircleDataBo>

    @POST("circle/del")
    suspend fun deleteCircle(@Body params: PageParams): HttpResult<Any>

    @POST("circle/like/set")
    suspend fun likeCircle(@Body params: PageParams): HttpResult<Any>

    @POST("circle/comment/list")
    suspend fun getCommentList(@Body params: PageParams): HttpResult<HttpListBo<CommentDataBo>>

    /**
     * Receives ctrId and content. The reply endpoint below also receives the cmtId of the comment
     * being answered.
     */
    @POST("circle/comment/release")
    suspend fun releaseComment(@Body params: PageParams): HttpResult<ReleaseCircleCommentDataBo>

    @POST("circle/comment/reply")
    suspend fun replyComment(@Body params: PageParams): HttpResult<ReleaseCircleCommentDataBo>

    @POST("circle/comment/del")
    suspend fun deleteComment(@Body params: PageParams): HttpResult<Any>

    /**
     * Has the same response shape as getMsgList below; CircleRepository exposes this one as
     * getCircleMsgList.
     */
    @POST("circle/msg/new/list")
    suspend fun getNewMsgList(@Body params: PageParams): HttpResult<HttpListBo<CircleMsgDataBo>>

    @POST("circle/msg/list")
    suspend fun getMsgList(@Body params: PageParams): HttpResult<HttpListBo<CircleMsgDataBo>>

    /**
     * Both read and clear receive an empty PageParams from CircleRepository, with no ids.
     */
    @POST("circle/msg/read")
    suspend fun readMsg(@Body params: PageParams): HttpResult<Any>

    @POST("circle/msg/clear")
    suspend fun clearMsg(@Body params: PageParams): HttpResult<Any>

    @POST("circle/topic/info")
    suspend fun getTopicInfo(@Body params: PageParams): HttpResult<CircleTopicInfoBo>

    @POST("circle/topic/name/list")
    suspend fun getTopicNameList(@Body params: PageParams): HttpResult<CircleTopicNameDataBo>

    @POST("circle/topic/search")
    suspend fun searchTopics(@Body params: PageParams): HttpResult<HttpListBo<TopicNameDataBo>>

    /**
     * Both report endpoints receive a ctrIdList of ids under the same key; only the path differs.
     */
    @POST("circle/read/report")
    suspend fun reportRead(@Body params: PageParams): HttpResult<Any>

    @POST("circle/see/report")
    suspend fun reportSee(@Body params: PageParams): HttpResult<Any>
}
