/*
 * Declares Retrofit suspend endpoints for the user relationship features: searchMars, the three
 * like lists (own likes, being liked, mutual likes) and blacklist add, remove and list. Every call
 * POSTs a ParamMap as the request body and returns an HttpResult, holding an HttpListBo page for
 * list calls and Any for blacklist add and remove.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.data.bo.UserBlackBo
import com.cyvaza.aichat.data.bo.UserFriendBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them against its configured base URL.
 */
interface ConfigApi {

    /**
     * 搜索火星
     */
    @POST("user/search/list")
    suspend fun searchMars(@Body params: ParamMap): HttpResult<HttpListBo<MarsInfoBo>>

    /**
     * 双向喜欢
     */
    @POST("user/like/two/list")
    suspend fun getTwoLikeList(@Body params: ParamMap): HttpResult<HttpListBo<UserFriendBo>>

    /**
     * 加入黑名单
     */
    @POST("user/black/add")
    suspend fun addToBlacklist(@Body params: ParamMap): HttpResult<Any>

    /**
     * 被喜欢列表
     */
    @POST("user/like/be/list")
    suspend fun getBeLikedList(@Body params: ParamMap): HttpResult<HttpListBo<UserBeLoveBo>>

    /**
     * 移除黑名单
     */
    @POST("user/black/del")
    suspend fun removeFromBlacklist(@Body params: ParamMap): HttpResult<Any>

    /**
     * 喜欢列表
     */
    @POST("user/like/list")
    suspend fun getLikeList(@Body params: ParamMap): HttpResult<HttpListBo<UserBeLoveBo>>

    /**
     * 黑名单列表
     */
    @POST("user/black/list")
    suspend fun getBlacklist(@Body params: ParamMap): HttpResult<HttpListBo<UserBlackBo>>
}
