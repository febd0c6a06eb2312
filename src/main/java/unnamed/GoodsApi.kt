/*
 * The Retrofit service is created through ApiProvider on the first call and then reused. Each
 * suspend wrapper sends its PageParams as the POST body and returns the server's HttpResult as it
 * comes.
 */
package unnamed

import com.cyvaza.aichat.data.bo.goods.OrnamentsBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 火星装饰背包 (ornaments backpack) calls.
 */
object GoodsApi {

    interface Service {
        @POST("mars/props/backpack/list")
        suspend fun getOrnamentsList(@Body params: PageParams): HttpResult<HttpListBo<OrnamentsBo>>

        @POST("mars/props/backpack/read")
        suspend fun reportPropsBackpackRead(@Body params: PageParams): HttpResult<Any>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getOrnamentsList(params: PageParams): HttpResult<HttpListBo<OrnamentsBo>> {
        return api.getOrnamentsList(params)
    }

    /**
     * Builds the body here, putting bpkId into a fresh PageParams.
     */
    suspend fun reportPropsBackpackRead(bpkId: Long?): HttpResult<Any> {
        return api.reportPropsBackpackRead(PageParams().apply { put("bpkId", bpkId) })
    }
}
