package com.cyvaza.aichat.data.bo.mars

/**
 * <pre>
 *     desc   : 火星小屋 - 信息展示
 * </pre>
 */
data class MarsInfoLooksBo(
    val avatar: String,
    val photo: String,
    val photoWidth: Int,
    val photoHeight: Int,
    val photoBack: String,
    val photoBackWidth: Int,
    val photoBackHeight: Int,
    val photoData: MarsInfoLookPhotoDataBo
)
