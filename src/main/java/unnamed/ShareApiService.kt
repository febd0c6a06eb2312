package unnamed

import com.cyvaza.aichat.data.bo.group.SearchTokenInfoBo
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Share settings per platform, the share reports sent before and after sharing, report types and
 * share-token lookups. Every call is a suspending POST whose body is a ParamMap.
 */
interface ShareApiService {

    /**
     * 分享前回调
     */
    @POST("share/before")
    suspend fun shareBefore(@Body params: ParamMap): HttpResult<Any>

    /**
     * 分享后回调
     */
    @POST("share/after")
    suspend fun shareAfter(@Body params: ParamMap): HttpResult<Any>

    /**
     * 自己主页的分享平台信息
     */
    @POST("share/platform/info")
    suspend fun getSharePlatforms(@Body params: ParamMap): HttpResult<SharePlatformBo>

    /**
     * 群的分享平台信息
     */
    @POST("group/share/platform/info")
    suspend fun getGroupSharePlatforms(@Body params: ParamMap): HttpResult<SharePlatformBo>

    /**
     * 火星对战视频的分享平台信息
     */
    @POST("mars/video/share/info")
    suspend fun getShareMarsVideo(@Body params: ParamMap): HttpResult<SharePlatformBo>

    /**
     * 举报类型列表
     */
    @POST("report/type/list")
    suspend fun getReportTypes(@Body params: ParamMap): HttpResult<HttpListBo<ReportTypeBo>>

    /**
     * 查询口令
     */
    @POST("share/token/search")
    suspend fun searchToken(@Body params: ParamMap): HttpResult<SearchTokenInfoBo>
}
