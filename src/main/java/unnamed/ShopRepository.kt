/*
 * Wraps two POST endpoints of the shop. The list call passes the caller's PageParams straight
 * through, while buying builds a new PageParams from the item id and price. The Retrofit service
 * is created once, lazily, on first use.
 */
package unnamed

import com.cyvaza.aichat.data.bo.goods.DressupShopBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Dress-up shop: the item list and buying an item with 火星币 (gems).
 */
object ShopRepository {

    interface Service {
        @POST("mars/props/shop/list")
        suspend fun getDressupShopList(@Body params: PageParams): HttpResult<HttpListBo<DressupShopBo>>

        @POST("mars/props/shop/buy")
        suspend fun buyPropsShop(@Body params: PageParams): HttpResult<Any>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getDressupShopList(params: PageParams): HttpResult<HttpListBo<DressupShopBo>> {
        return api.getDressupShopList(params)
    }

    suspend fun buyPropsShop(pspId: Long?, price: Long?): HttpResult<Any> {
        // Nothing here checks pspId or price before the request goes out.
        return api.buyPropsShop(PageParams().apply { put("pspId", pspId); put("price", price) })
    }
}
