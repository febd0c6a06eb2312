package com.cyvaza.aichat.data.bo

/**
 * @describe 该类表示用户标签列表的结果实体类
 */
data class UserTagResultBo(
    val minSize: Int,/** 最小限制选择数 */
    val maxSize: Int,/** 最大限制选择数 */
    val list: List<UserTagBo> = arrayListOf()
)
