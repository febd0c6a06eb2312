package com.cyvaza.aichat.data.bo.mars

/**
稍微看看缓存bo
 */
data class NotStrangerCacheBo(
    //已经不看的体验卡
    val list: List<Long>
)
