package com.cyvaza.aichat.server

/**
 * Accounts: verification codes, sign-in by mobile code or password, password setting, sign-out
 * (AccountApi), and the signed-in user's profile and settings (SelfApi).
 */
fun StubServer.accountEndpoints() {
    on("account/signin/code") { req ->
        state.sendCode("signin", req.need("mobile"))
        null
    }

    // Signs in, or up when the mobile is new.
    on("account/signin/mobile") { req ->
        val mobile = req.need("mobile")
        state.useCode("signin", mobile, req.str("verify"))
        val user = state.userByMobile(mobile) ?: state.createUser(mobile)
        user.signInCount++
        req.newToken = state.issueToken(user)
        user.info()
    }

    on("account/signin/password") { req ->
        val user = state.userByMobile(req.need("mobile"))
        if (user?.password == null || user.password != req.str("password")) {
            throw StubError(StubServer.ERR_PASSWORD, "账号或密码错误")
        }
        user.signInCount++
        req.newToken = state.issueToken(user)
        user.info()
    }

    on("account/password/code") { req ->
        state.sendCode("password", req.need("mobile"))
        null
    }

    on("account/password/set") { req ->
        val mobile = req.need("mobile")
        state.useCode("password", mobile, req.str("verify"))
        val user = state.userByMobile(mobile) ?: throw StubError(StubServer.ERR_PARAM, "账号不存在")
        user.password = req.need("password")
        null
    }

    on("account/status") { req ->
        val user = req.user
        linkedMapOf("mobile" to user.mobile, "isBindPhone" to if (user.mobile.isNotEmpty()) 1 else 0, "isSetPassword" to if (user.password != null) 1 else 0)
    }

    on("account/signout") { req ->
        req.user
        state.dropToken(req.token)
        null
    }

    // The first profile a user sends creates their Mars.
    on("self/profile/set") { req ->
        val user = req.user
        req.str("nickName")?.takeIf { it.isNotEmpty() }?.let { user.nickName = it }
        req.int("gender")?.takeIf { it > 0 }?.let { user.gender = it }
        req.str("birthDayString")?.takeIf { it.isNotEmpty() }?.let { user.birthDayString = it }
        if (user.mars == null) {
            state.createMars(user)
        }
        linkedMapOf("getFoodList" to emptyList<Any>())
    }

    on("self/conf") { req -> req.user.conf }
}
