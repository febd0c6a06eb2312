package com.cyvaza.aichat.data.bo.group

/**
 * 群聊申请认证
 */
data class GroupCertificationImageBo(
    /** 图片地址 */
    val imgUrl: String,
    /** 图片key */
    val imgKey: String,
)
