package com.cyvaza.aichat.data.bo.account

import java.util.HashMap

/**
 * Only info and originData may be null; every other field is required.
 */
data class ThirdpartyLoginBo(
        val type: Int,
        val openId: String,
        val token: String,
        val pf: String,
        val unionid: String,
        val info: HashMap<String, Any>?,
        val originData: String?
) {
}
