/*
 * Wraps three POST endpoints of the feeding game in suspend functions. Each call builds a
 * PageParams body, passes it to a Retrofit service created on first use, and returns the server's
 * HttpResult unchanged, so callers handle result codes and thrown errors themselves.
 */
package com.cyvaza.aichat.data.repo

import com.cyvaza.aichat.data.bo.MarsTextTrain
import com.cyvaza.aichat.data.bo.hurlfood.EatFoodResultBo
import com.cyvaza.aichat.data.bo.hurlfood.HurlFoodBarrel
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.ApiProvider
import unnamed.PageParams

/**
 * The feeding game: the food barrel draw, eating one food, and the Mars's training line.
 */
object HurlFoodRepository {

    interface Service {
        @POST("mars/food/barrel")
        suspend fun getHurlFoodBarrel(@Body params: PageParams): HttpResult<HurlFoodBarrel>

        @POST("mars/food/eat")
        suspend fun eatFood(@Body params: PageParams): HttpResult<EatFoodResultBo>

        @POST("mars/text/train")
        suspend fun getMarsTextTrain(@Body params: PageParams): HttpResult<MarsTextTrain>
    }

    /**
     * Kotlin's lazy builds the service once, on the first call, and the default lazy mode is
     * synchronized, so concurrent first calls share one instance.
     */
    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getHurlFoodBarrel(): HttpResult<HurlFoodBarrel> = api.getHurlFoodBarrel(PageParams())

    suspend fun eatFood(sourceId: Int, fdcId: Long): HttpResult<EatFoodResultBo> {
        // sourceId and fdcId are the only fields added; the other two calls send a fresh
        // PageParams with nothing added.
        return api.eatFood(PageParams().apply { put("sourceId", sourceId); put("fdcId", fdcId) })
    }

    suspend fun getMarsTextTrain(): HttpResult<MarsTextTrain> = api.getMarsTextTrain(PageParams())
}
