package com.cyvaza.aichat.data.bo.mars

/**
 * 星球信息的返回
 */
data class MarsInfoDataBo(
    /**
     * 星球信息
     */
    val marsInfo:MarsInfoBo
)
