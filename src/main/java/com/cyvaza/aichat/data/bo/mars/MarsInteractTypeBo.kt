package com.cyvaza.aichat.data.bo.mars

/**
 * <pre>
 *     desc   : 火星小屋 - 互动
 * </pre>
 */
data class MarsInteractTypeBo(
    val itcId: Long,
    val position: Int,
    val name: String,
    val icon: String,
    val mptList: List<String>
)
