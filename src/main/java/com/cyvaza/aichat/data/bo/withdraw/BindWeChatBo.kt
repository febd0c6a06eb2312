package com.cyvaza.aichat.data.bo.withdraw

/**
 * 是否绑定微信凭证
 * app_id 微信 appId
 * open_id 微信 openId
 * name 微信 name
 */
data class BindWeChatBo (
    val isBind : Int,
    val appId : String = "",
    val openId : String = "",
    val name : String = ""
)
