/*
 * Wraps a lazily built ShareApiService and turns typed arguments into ParamMap bodies. The before
 * and after reports share reportParams, so both send the same fields. Several pairs of methods are
 * plain aliases that send the same request.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.SearchTokenInfoBo
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * Share requests. The reports carry the platform key and the shareData the server gave with the
 * platform's share info; the report after sharing adds the result (1 done, 2 error, 3 cancelled).
 */
object ShareService {

    /**
     * Built on first use through ApiProvider, then reused by every call.
     */
    private val api by lazy { ApiProvider.createService(ShareApiService::class.java) }

    private fun reportParams(platform: String?, shareData: Map<String, Any?>?): ParamMap {
        val params = ParamMap()
        // Copies every shareData entry and then adds platform; a null shareData sends platform
        // alone.
        shareData?.forEach { (key, value) -> params[key] = value }
        params["platform"] = platform
        return params
    }

    suspend fun reportShareData(platform: String?, shareData: Map<String, Any?>?): HttpResult<Any> =
        api.shareBefore(reportParams(platform, shareData))

    suspend fun reportShareResult(platform: String?, shareData: Map<String, Any?>?, result: Int?): HttpResult<Any> {
        val params = reportParams(platform, shareData)
        // result is added after the copied shareData and platform, on top of the before-share
        // fields.
        params["result"] = result
        return api.shareAfter(params)
    }

    /**
     * Aliases of the two report calls: the same request under another name.
     */
    suspend fun shareBefore(platform: String?, shareData: Map<String, Any?>?): HttpResult<Any> =
        reportShareData(platform, shareData)

    suspend fun shareAfter(platform: String?, shareData: Map<String, Any?>?, result: Int?): HttpResult<Any> =
        reportShareResult(platform, shareData, result)

    /**
     * No parameters: an empty ParamMap body.
     */
    suspend fun fetchSharePlatforms(): HttpResult<SharePlatformBo> = api.getSharePlatforms(ParamMap())

    suspend fun fetchSharePlatformByGroup(gId: Long?): HttpResult<SharePlatformBo> {
        val params = ParamMap()
        params["gId"] = gId
        return api.getGroupSharePlatforms(params)
    }

    /**
     * Alias of fetchSharePlatformByGroup, sending the same group request.
     */
    suspend fun fetchGroupSharePlatform(gId: Long?): HttpResult<SharePlatformBo> = fetchSharePlatformByGroup(gId)

    suspend fun getShareMarsVideo(id: Long?): HttpResult<SharePlatformBo> {
        val params = ParamMap()
        params["id"] = id
        return api.getShareMarsVideo(params)
    }

    suspend fun fetchReportTypes(): HttpResult<HttpListBo<ReportTypeBo>> = api.getReportTypes(ParamMap())

    /**
     * The whole list goes in as one tokenList value.
     */
    suspend fun querySearchTokenInfo(tokenList: List<String>): HttpResult<SearchTokenInfoBo> {
        val params = ParamMap()
        params["tokenList"] = tokenList
        return api.searchToken(params)
    }
}
