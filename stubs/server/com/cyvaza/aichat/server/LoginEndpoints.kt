package com.cyvaza.aichat.server

/**
 * Account jobs beyond code and password sign-in: one-click sign-in with the operator's login
 * token, third-party (WeChat / QQ) sign-in, interest tags, and the operator-managed ("Unicom")
 * accounts a staff user can switch between.
 */
fun StubServer.loginEndpoints() {
    // The login token is one the operator's auth service issued for a mobile (see StubState.issueOperatorToken).
    on("account/signin/fast") { req ->
        val mobile = state.useOperatorToken(req.need("loginToken"))
        val user = state.userByMobile(mobile) ?: state.createUser(mobile)
        user.signInCount++
        req.newToken = state.issueToken(user)
        user.info()
    }

    // Signs in, or up on first use, the account bound to the platform's openid.
    on("account/signin/other") { req ->
        val key = "${req.int("type") ?: 0}:${req.need("openid")}"
        val user = state.thirdAccounts[key]?.let { state.users[it] } ?: state.createUser("").also {
            state.thirdAccounts[key] = it.uId
        }
        user.signInCount++
        req.newToken = state.issueToken(user)
        user.info()
    }

    on("mars/self/tag/list") { req ->
        val selected = req.user.tagIds
        linkedMapOf(
            "minSize" to state.tagMinSize, "maxSize" to state.tagMaxSize,
            "list" to state.tags.map { (id, name) ->
                linkedMapOf("tagId" to id, "tagName" to name, "isSelected" to if (id in selected) 1 else 0)
            }
        )
    }

    on("mars/self/tag/set") { req ->
        val user = req.user
        val ids = req.params.getAsJsonArray("tagIdList")?.map { it.asLong }?.filter { it in state.tags }.orEmpty()
        if (ids.size < state.tagMinSize || ids.size > state.tagMaxSize) {
            throw StubError(StubServer.ERR_PARAM, "请选择${state.tagMinSize}-${state.tagMaxSize}个兴趣标签")
        }
        user.tagIds.clear()
        user.tagIds.addAll(ids)
        user.conf["isSelectTag"] = 1
        null
    }

    // Accounts of the operator groups the signed-in user belongs to.
    on("self/unicom/account/list") { req ->
        val user = req.user
        val list = state.unicomGroups.filterValues { user.uId in it }.flatMap { (groupName, uIds) ->
            uIds.mapNotNull { state.users[it] }.map {
                linkedMapOf(
                    "uId" to it.uId, "groupName" to groupName, "mobile" to it.mobile, "idNum" to it.idNum,
                    "nickName" to it.nickName, "avatar" to it.avatar, "unRecvNum" to 0,
                )
            }
        }
        linkedMapOf("next" to "", "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to "")
    }

    // Switches to another account of a group the signed-in user belongs to.
    on("self/unicom/account/switch") { req ->
        val user = req.user
        val uIds = state.unicomGroups[req.need("groupName")]
        val target = req.long("uId")?.let { state.users[it] }
        if (uIds == null || user.uId !in uIds || target == null || target.uId !in uIds) {
            throw StubError(StubServer.ERR_PARAM, "你没有此操作权限")
        }
        req.newToken = state.issueToken(target)
        target.info()
    }
}
