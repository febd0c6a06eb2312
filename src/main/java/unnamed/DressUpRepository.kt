/*
 * Singleton with a nested Retrofit Service created lazily. Both calls build a PageParams with
 * apply and return the HttpResult unchanged.
 */
package unnamed

import com.cyvaza.aichat.data.bo.dresup.DressUpSuitBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The user's suits and the suit the Mars wears.
 */
object DressUpRepository {

    interface Service {
        @POST("mars/suit/list")
        suspend fun getSuitList(@Body params: PageParams): HttpResult<HttpListBo<DressUpSuitBo>>

        @POST("mars/suit/set")
        suspend fun setSuit(@Body params: PageParams): HttpResult<Any>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getSuitList(uId: Long?): HttpResult<HttpListBo<DressUpSuitBo>> {
        return api.getSuitList(PageParams().apply { put("uId", uId) })
    }

    suspend fun setSuit(uId: Long?, msrId: Long): HttpResult<Any> {
        // uId may be null and is sent as given; msrId is never null.
        return api.setSuit(PageParams().apply { put("uId", uId); put("msrId", msrId) })
    }
}
