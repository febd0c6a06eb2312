/*
 * Each account operation (phone binding and change, verification codes, password reset, four ways
 * to sign in, logout requests and status) becomes one suspend call on ApiProvider.userApi with a
 * PageParams of string keys. The object keeps no state of its own, so calls need no set order.
 * Passwords pass through encodePassword before they leave, so the server receives only their hash.
 */
package unnamed

import com.cyvaza.aichat.data.bo.account.ThirdpartyLoginBo

object AccountRepository {

    /**
     * A getter, so ApiProvider.userApi is read on every request rather than once.
     */
    val api get() = ApiProvider.userApi

    /**
     * Sends the same mobile and verify keys as changeMobile and loginByMobile; only the endpoint
     * differs.
     */
    suspend fun bindMobile(mobile: String, verify: String) =
        api.bindAccount(PageParams("mobile" to mobile, "verify" to verify))


    suspend fun sendBindCode(mobile: String) =
        api.sendBindCode(PageParams("mobile" to mobile))

    suspend fun changeMobile(mobile: String, verify: String) =
        api.changeAccount(PageParams("mobile" to mobile, "verify" to verify))

    suspend fun sendChangeCode(mobile: String) =
        api.sendChangeCode(PageParams("mobile" to mobile))

    suspend fun getLogoutStatus() =
        api.getLogoutStatus(PageParams())

    suspend fun getAccountStatus() =
        api.getAccountStatus(PageParams())

    /**
     * The reason key is added only when the list has entries, so an empty list sends a request
     * with no reason key at all.
     */
    suspend fun logout(reasons: List<String>) = api.applyLogout(PageParams().also {
        if (reasons.isNotEmpty()) {
            it["reason"] = reasons
        }
    })


    suspend fun cancelLogoff() =
        api.cancelLogout(PageParams())


    /**
     * The new password goes out as 32 lower-case hex characters from MD5, never as plain text.
     */
    suspend fun setPassword(mobile: String, verify: String, password: String) =
        api.resetPassword(
            PageParams(
                "mobile" to mobile,
                "verify" to verify,
                "password" to password.encodePassword()
            )
        )

    suspend fun sendPasswordCode(mobile: String) =
        api.sendPasswordCode(
            PageParams(
                "mobile" to mobile
            )
        )

    /**
     * The password is hashed the same way as in setPassword, so both calls send matching values
     * for the same input.
     */
    suspend fun loginByPassword(mobile: String, password: String) =
        api.signIn(
            PageParams(
                "mobile" to mobile,
                "password" to password.encodePassword()
            )
        )

    suspend fun loginByToken(loginToken: String) =
        api.signInFast(
            PageParams(
                "loginToken" to loginToken
            )
        )

    /**
     * Passes all seven fields of the bo through unchanged under the server's key names, for
     * example openId as openid.
     */
    suspend fun loginByThirdparty(bo: ThirdpartyLoginBo) =
        api.signInOther(
            PageParams(
                "type" to bo.type,
                "openid" to bo.openId,
                "token" to bo.token,
                "pf" to bo.pf,
                "unionid" to bo.unionid,
                "info" to bo.info,
                "originData" to bo.originData
            )
        )

    suspend fun loginByMobile(mobile: String, verify: String) =
        api.signInOrUp(
            PageParams(
                "mobile" to mobile,
                "verify" to verify
            )
        )

    suspend fun sendSignInCode(mobile: String) =
        api.sendSignInUpCode(
            PageParams(
                "mobile" to mobile
            )
        )


    suspend fun logoff() =
        api.signOut(PageParams())
}

/**
 * The password as it is sent: its MD5, in lower-case hex.
 */
private fun String.encodePassword(): String =
    java.security.MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
