package com.cyvaza.aichat.data.bo

/**
 * 省份（citys.json 的一项）
 */
data class ProvinceBo(val name: String?)
