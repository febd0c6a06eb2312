/*
 * Wraps one suspending POST that fetches the home Mars text with an empty PageParams. ApiProvider
 * builds the Retrofit service on the first call, and later calls reuse it.
 */
package unnamed

import com.cyvaza.aichat.data.bo.MarsTextHome
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 首页火星人文案 (the Mars text of the home page).
 */
object MarsTextApi {

    interface Service {
        @POST("mars/text/home")
        suspend fun getMarsTextHome(@Body params: PageParams): HttpResult<MarsTextHome>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun fetchMarsTextHome(): HttpResult<MarsTextHome> = api.getMarsTextHome(PageParams())
}
