package com.cyvaza.common.bo

/**
 * 请求返回——_data数据详情
 *  next: 用于列表数据继续加载的key
 *  list: 列表数据
 *
 * @property next String?
 * @property list List<T>?
 * @property totalSize Int
 * @property unReadSize Int
 * @property total Int
 * @property curr String?
 */
data class HttpListBo<T>(
        var next: String?,
        var list: List<T>?,
        var totalSize: Int,
        var unReadSize: Int,
        var total: Int,
        var curr: String?
) {

    /**
     * True only when next is non-null and non-empty, so an empty string also ends paging.
     */
    fun hasMore(): Boolean {
        return !next.isNullOrEmpty()
    }

    /**
     * Keeps every paging field and swaps only the list, which is copied so later changes to the
     * caller's list do not show here.
     */
    fun <R> convert(list: List<R>?): HttpListBo<R> {
        return HttpListBo(next, list?.toList(), totalSize, unReadSize, total, curr)
    }

    companion object {
        fun <T> create(
                list: List<T>? = null,
                next: String? = null,
                totalSize: Int = 0,
                unReadSize: Int = 0,
                total: Int = 0,
                curr: String? = null
        ): HttpListBo<T> {
            return HttpListBo(next, list?.toList(), totalSize, unReadSize, total, curr)
        }
    }
}
