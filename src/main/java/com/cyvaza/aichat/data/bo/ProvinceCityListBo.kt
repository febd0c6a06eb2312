package com.cyvaza.aichat.data.bo

/**
 * citys.json：省份列表
 */
data class ProvinceCityListBo(val list: List<ProvinceBo>)
