package com.cyvaza.aichat.data.bo.account

/**
 * mobile may be null, so callers must check it before use.
 */
data class AccountStatusBo(
        var mobile: String?,
        var isBindPhone: Int,
        var isSetPassword: Int
){
}
