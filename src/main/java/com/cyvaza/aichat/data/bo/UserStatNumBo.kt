package com.cyvaza.aichat.data.bo

/**
 * 用户统计信息的数量
 */
data class UserStatNumBo(
    var visitNum: Long,    //访客的总数量
    var likeNum: Long,     //被点赞的总数量
    var interactNum: Long  // 互动用户总数量
)
