package com.cyvaza.common.bo

/**
 * 用来记录 当前请求的次数及其时间戳
 *
 * @constructor
 * 默认参数
 * @property path String
 * @property count Int
 * @property totalCount Int
 * @property timeList List<Long>
 */
data class HttpRequestCountBo(
        // 记录请求的path
        val path: String,
        // 当前请求次数
        var count: Int = 0,
        // 总计数请求
        var totalCount: Int = 0,
        // 平均请求间隔
        var averageInterval: Long = 0L,
        // 每个请求的时间戳
        val timeList: MutableList<Long> = mutableListOf()
)
