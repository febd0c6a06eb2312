/*
 * Two POST calls for a suit named by mscId, each sending uId and mscId in a new PageParams. The
 * Retrofit service is built lazily on first use and reused after that.
 */
package unnamed

import com.cyvaza.aichat.data.bo.dresup.MergeSuitBo
import com.cyvaza.aichat.data.bo.dresup.PreviewSuitBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Suit preview and merge (拼图) calls.
 */
object SuitApi {

    interface Service {
        @POST("mars/suit/preview")
        suspend fun previewSuit(@Body params: PageParams): HttpResult<PreviewSuitBo>

        @POST("mars/suit/merge")
        suspend fun mergeSuit(@Body params: PageParams): HttpResult<MergeSuitBo>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun previewSuit(uId: Long?, mscId: Long): HttpResult<PreviewSuitBo> {
        // uId may be null while mscId is always present; nothing here checks either value.
        return api.previewSuit(PageParams().apply { put("uId", uId); put("mscId", mscId) })
    }

    suspend fun mergeSuit(uId: Long?, mscId: Long): HttpResult<MergeSuitBo> {
        return api.mergeSuit(PageParams().apply { put("uId", uId); put("mscId", mscId) })
    }
}
