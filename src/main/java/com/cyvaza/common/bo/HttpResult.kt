/*
 * Wraps a server response of errcode, errmsg, token and data, and builds such wrappers for a
 * single value or a paged list. Factories default errcode to 0, so what they build is successful
 * unless a code is passed.
 */
package com.cyvaza.common.bo

/**
 * http请求返回包装类
 * { errcode: 0, errmsg: '', token: '', data: {} }
 */
data class HttpResult<T>(
        var errcode: Int,
        var errmsg: String?,
        var token: String?,
        var data: T
) {

    val isSuccess: Boolean
        get() = errcode == 0

    /**
     * Swaps only the payload and keeps errcode, errmsg and token as they are.
     */
    fun <R> convert(data: R): HttpResult<R> {
        return HttpResult(errcode, errmsg, token, data)
    }

    companion object {
        fun <T> createListResult(
                list: List<T>?,
                errcode: Int = 0,
                errmsg: String? = null,
                token: String? = null,
                next: String? = null
        ): HttpResult<HttpListBo<T>> {
            // toList copies the list, so later edits to the caller's list don't show here; counts
            // start at 0 and curr is null.
            val data = HttpListBo(next, list?.toList(), 0, 0, 0, null)
            return HttpResult(errcode, errmsg, token, data)
        }

        fun <T> createListResult2(
                list: List<T>?,
                errcode: Int = 0,
                errmsg: String? = null,
                token: String? = null,
                next: String? = null
        ): HttpResult<HttpListBo<T>> {
            // Unlike createListResult, keeps the caller's list without copying it.
            val data = HttpListBo<T>(next, list, 0, 0, 0, null)
            return HttpResult(errcode, errmsg, token, data)
        }

        fun <T> createResult(
                data: T,
                errcode: Int = 0,
                errmsg: String? = null,
                token: String? = null
        ): HttpResult<T> {
            return HttpResult(errcode, errmsg, token, data)
        }
    }
}
