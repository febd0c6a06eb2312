/*
 * Builds the request params for the relation-list and blacklist calls and forwards each one to
 * ConfigApi. Paged calls take the next value from the previous page, and several methods are
 * aliases of the same call.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.data.bo.UserBlackBo
import com.cyvaza.aichat.data.bo.UserFriendBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * The user's relation lists (friends, likes, blacklist) and blacklist changes, through ConfigApi.
 * Paged calls send "next" only when it has characters.
 */
object ListFetcher {

    /**
     * Reads ApiProvider.configApi on each use.
     */
    private val api
        get() = ApiProvider.configApi

    private fun pageParams(next: String?): PageParams = PageParams().apply {
        // null and "" give empty params, while "abc" gives next = "abc".
        if (!TextUtils.isEmpty(next)) {
            put("next", next)
        }
    }

    /**
     * 好友（双向喜欢）列表
     */
    suspend fun getUserFriendList(next: String?): HttpResult<HttpListBo<UserFriendBo>> =
        api.getTwoLikeList(pageParams(next))

    /**
     * 黑名单列表
     */
    suspend fun getUserBlackList(next: String?): HttpResult<HttpListBo<UserBlackBo>> =
        api.getBlacklist(pageParams(next))

    /**
     * 被喜欢列表
     */
    suspend fun fetchUserBeLoveList(next: String?): HttpResult<HttpListBo<UserBeLoveBo>> =
        api.getBeLikedList(pageParams(next))

    /**
     * Sends the caller's params unchanged, so any next value must already be in them.
     */
    suspend fun fetchUserBeLoveList(params: PageParams): HttpResult<HttpListBo<UserBeLoveBo>> =
        api.getBeLikedList(params)

    /**
     * Same request as fetchUserBeLoveList(next).
     */
    suspend fun fetchBeLoveList(next: String?): HttpResult<HttpListBo<UserBeLoveBo>> =
        api.getBeLikedList(pageParams(next))

    /**
     * 喜欢列表
     */
    suspend fun fetchLoveList(next: String?): HttpResult<HttpListBo<UserBeLoveBo>> =
        api.getLikeList(pageParams(next))

    /**
     * 加入黑名单：uId 用户 id，mruId 其火星人 id
     */
    suspend fun addBlack(uId: Long?, mruId: Long?): HttpResult<Any> =
        api.addToBlacklist(PageParams().apply {
            // Both ids are put, whether null or not.
            put("uId", uId)
            put("mruId", mruId)
        })

    /**
     * 移除黑名单
     */
    suspend fun delBlack(uId: Long?, mruId: Long?): HttpResult<Any> =
        api.removeFromBlacklist(PageParams().apply {
            put("uId", uId)
            put("mruId", mruId)
        })

    /**
     * Alias of delBlack.
     */
    suspend fun delUserBlack(uId: Long?, mruId: Long?): HttpResult<Any> = delBlack(uId, mruId)
}
