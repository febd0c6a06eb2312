/*
 * Wraps one Retrofit POST that lists the user's foods. The service is created on first use, and
 * every call sends default PageParams, so callers cannot ask for a different page.
 */
package unnamed

import com.cyvaza.aichat.data.bo.mars.FoodDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 我的食物 (the foods the user holds, shown in the feeding game's menu).
 */
object FoodApi {

    interface Service {
        @POST("mars/food/list")
        suspend fun getFoodList(@Body params: PageParams): HttpResult<HttpListBo<FoodDataBo>>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getFoodList(): HttpResult<HttpListBo<FoodDataBo>> = api.getFoodList(PageParams())
}
