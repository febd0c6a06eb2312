package com.cyvaza.aichat.data.bo.mars

/**
 * 创建星球返回成功给的数据
 */
data class CreateMarsResultDataBo(
    val getFoodList: List<FoodInfoBo>?
)
