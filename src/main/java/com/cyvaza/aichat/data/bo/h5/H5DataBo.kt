/*
 * Generic holder of a fixed function string plus reassignable params of type T.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5DataBo<T>(
    val function: String,
    var params: T,
)
