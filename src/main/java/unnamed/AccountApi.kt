/*
 * Declares the account endpoints for Retrofit as suspend functions, each a POST whose body is one
 * PageParams and whose reply is an HttpResult. Call them from a coroutine. Retrofit throws instead
 * of returning when the HTTP status is not 2xx. Sign-in requests give UserInfoBo, and the code,
 * bind, change and password requests give HttpResult<Any>.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.account.AccountLogoutStatusBo
import com.cyvaza.aichat.data.bo.account.AccountStatusBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 账号：登录、验证码、手机号、密码、注销
 */
interface AccountApi {

    /**
     * Only HttpResult's own fields tell whether the code was sent, because its data is typed Any.
     */
    @POST("account/signin/code")
    suspend fun sendSignInUpCode(@Body params: PageParams): HttpResult<Any>

    /**
     * 手机号验证码登录，新号码即注册
     */
    @POST("account/signin/mobile")
    suspend fun signInOrUp(@Body params: PageParams): HttpResult<UserInfoBo>

    @POST("account/signin/password")
    suspend fun signIn(@Body params: PageParams): HttpResult<UserInfoBo>

    /**
     * 一键登录
     */
    @POST("account/signin/fast")
    suspend fun signInFast(@Body params: PageParams): HttpResult<UserInfoBo>

    /**
     * 第三方登录
     */
    @POST("account/signin/other")
    suspend fun signInOther(@Body params: PageParams): HttpResult<UserInfoBo>

    @POST("account/signout")
    suspend fun signOut(@Body params: PageParams): HttpResult<Any>

    /**
     * The paths pair each mobile code request with the action under the same prefix: bind/code
     * with bind, and change/code with change.
     */
    @POST("account/mobile/bind/code")
    suspend fun sendBindCode(@Body params: PageParams): HttpResult<Any>

    @POST("account/mobile/bind")
    suspend fun bindAccount(@Body params: PageParams): HttpResult<Any>

    @POST("account/mobile/change/code")
    suspend fun sendChangeCode(@Body params: PageParams): HttpResult<Any>

    @POST("account/mobile/change")
    suspend fun changeAccount(@Body params: PageParams): HttpResult<Any>

    /**
     * The same prefix pairing holds here: password/code goes with password/set, which
     * resetPassword posts to.
     */
    @POST("account/password/code")
    suspend fun sendPasswordCode(@Body params: PageParams): HttpResult<Any>

    @POST("account/password/set")
    suspend fun resetPassword(@Body params: PageParams): HttpResult<Any>

    /**
     * 账号状态：手机号、是否设置密码
     */
    @POST("account/status")
    suspend fun getAccountStatus(@Body params: PageParams): HttpResult<AccountStatusBo>

    /**
     * 申请注销
     */
    @POST("account/logout/apply")
    suspend fun applyLogout(@Body params: PageParams): HttpResult<AccountLogoutStatusBo>

    /**
     * cancel answers with HttpResult<Any>, while status answers with the same
     * AccountLogoutStatusBo type that applyLogout returns.
     */
    @POST("account/logout/cancel")
    suspend fun cancelLogout(@Body params: PageParams): HttpResult<Any>

    @POST("account/logout/status")
    suspend fun getLogoutStatus(@Body params: PageParams): HttpResult<AccountLogoutStatusBo>
}
