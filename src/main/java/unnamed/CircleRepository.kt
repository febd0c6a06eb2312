/*
 * Singleton wrapper over CircleApi. Each method either forwards a PageParams the caller built, or
 * builds a fresh one from its arguments under the keys the endpoint expects. Every method returns
 * the HttpResult as it came. Nothing is cached and nothing is caught, so an exception from the
 * network call reaches the calling coroutine.
 */
package unnamed

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleMsgDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicNameDataBo
import com.cyvaza.aichat.data.bo.zone.CircleUploadMediaBo
import com.cyvaza.aichat.data.bo.zone.CommentDataBo
import com.cyvaza.aichat.data.bo.zone.EnenZoneTopBo
import com.cyvaza.aichat.data.bo.zone.ReleaseCircleCommentDataBo
import com.cyvaza.aichat.data.bo.zone.TopicNameDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * 动态圈请求：每个方法组好参数，原样返回 HttpResult
 */
object CircleRepository {

    /**
     * by lazy creates the service once, on the first call of any method, and every later call
     * shares it.
     */
    private val api: CircleApi by lazy { ApiProvider.createService(CircleApi::class.java) }

    suspend fun getCircleList(params: PageParams): HttpResult<HttpListBo<CircleDataBo>> = api.getCircleList(params)

    /**
     * Takes no arguments, so the endpoint receives an empty body.
     */
    suspend fun getTopList(): HttpResult<EnenZoneTopBo> = api.getTopList(PageParams())

    suspend fun getSelfCircleList(params: PageParams): HttpResult<HttpListBo<CircleDataBo>> = api.getSelfCircleList(params)

    suspend fun getUserCircleList(params: PageParams): HttpResult<HttpListBo<CircleDataBo>> = api.getUserCircleList(params)

    suspend fun getGroupCircleList(params: PageParams): HttpResult<HttpListBo<CircleDataBo>> = api.getGroupCircleList(params)

    suspend fun getCircleInfo(ctrId: Long?): HttpResult<CircleDataBo> {
        val params = PageParams()
        // A null argument is put into the map as it is; nothing here drops null keys.
        params["ctrId"] = ctrId
        return api.getCircleInfo(params)
    }

    /**
     * Each argument goes in under its own key. releaseTopic calls this method with null media and
     * a null gId, so every post shares one endpoint.
     */
    suspend fun postCircle(text: String?, mediaList: List<CircleUploadMediaBo>?, tprsIdList: List<Long>?, gId: Long?): HttpResult<CircleDataBo> {
        val params = PageParams()
        params["text"] = text
        params["mediaList"] = mediaList
        params["tprsIdList"] = tprsIdList
        params["gId"] = gId
        return api.releaseCircle(params)
    }

    /**
     * 在话题下发布文字动态
     */
    suspend fun releaseTopic(text: String?, tprsIdList: List<Long>): HttpResult<CircleDataBo> =
        postCircle(text, null, tprsIdList, null)

    suspend fun deleteCircle(ctrId: Long?): HttpResult<Any> {
        val params = PageParams()
        params["ctrId"] = ctrId
        return api.deleteCircle(params)
    }

    /**
     * likeStatus is sent under the key isLike, not under its own name.
     */
    suspend fun likeCircle(ctrId: Long?, likeStatus: Int?): HttpResult<Any> {
        val params = PageParams()
        params["ctrId"] = ctrId
        params["isLike"] = likeStatus
        return api.likeCircle(params)
    }

    suspend fun getCircleCommentList(params: PageParams): HttpResult<HttpListBo<CommentDataBo>> = api.getCommentList(params)

    suspend fun releaseCircleComment(ctrId: Long?, content: String?): HttpResult<ReleaseCircleCommentDataBo> {
        val params = PageParams()
        params["ctrId"] = ctrId
        params["content"] = content
        return api.releaseComment(params)
    }

    /**
     * ctrId names the post and cmtId the comment being replied to; both go into one body with the
     * text.
     */
    suspend fun replyCircleComment(ctrId: Long?, cmtId: Long?, content: String?): HttpResult<ReleaseCircleCommentDataBo> {
        val params = PageParams()
        params["ctrId"] = ctrId
        params["cmtId"] = cmtId
        params["content"] = content
        return api.replyComment(params)
    }

    /**
     * The argument order is cmtId first, then ctrId, unlike replyCircleComment, so check call
     * sites when changing it.
     */
    suspend fun deleteCircleComment(cmtId: Long?, ctrId: Long?): HttpResult<Any> {
        val params = PageParams()
        params["cmtId"] = cmtId
        params["ctrId"] = ctrId
        return api.deleteComment(params)
    }

    /**
     * 未读的动态消息
     */
    suspend fun getCircleMsgList(params: PageParams): HttpResult<HttpListBo<CircleMsgDataBo>> = api.getNewMsgList(params)

    /**
     * 全部动态消息
     */
    suspend fun getMsgList(params: PageParams): HttpResult<HttpListBo<CircleMsgDataBo>> = api.getMsgList(params)

    /**
     * Read and clear act without ids; an empty PageParams is all the endpoint receives.
     */
    suspend fun readCircleMsg(): HttpResult<Any> = api.readMsg(PageParams())

    suspend fun clearCircleMsg(): HttpResult<Any> = api.clearMsg(PageParams())

    suspend fun getCircleTopicInfo(tprsId: Long?): HttpResult<CircleTopicInfoBo> {
        val params = PageParams()
        params["tprsId"] = tprsId
        return api.getTopicInfo(params)
    }

    suspend fun getCircleTopicNameList(params: PageParams): HttpResult<CircleTopicNameDataBo> = api.getTopicNameList(params)

    /**
     * keyword is sent as given, null included, and no trimming happens here.
     */
    suspend fun searchTopics(keyword: String?): HttpResult<HttpListBo<TopicNameDataBo>> {
        val params = PageParams()
        params["keyword"] = keyword
        return api.searchTopics(params)
    }

    /**
     * 上报已读（曝光）的动态 id
     */
    suspend fun reportReadIds(ctrIdList: List<Long>): HttpResult<Any> {
        // Both report methods put the list under ctrIdList and differ only in the endpoint they
        // call.
        val params = PageParams()
        params["ctrIdList"] = ctrIdList
        return api.reportRead(params)
    }

    /**
     * 上报看过的动态 id
     */
    suspend fun reportCircleSeeRead(ctrIdList: List<Long>): HttpResult<Any> {
        val params = PageParams()
        params["ctrIdList"] = ctrIdList
        return api.reportSee(params)
    }
}
