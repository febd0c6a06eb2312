/*
 * Wraps H5ShareDataBo params with a function string and a nullable platformTitles string map.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5ShareData(
    val function: String,
    val params: H5ShareDataBo,
    val platformTitles: Map<String, String>?,
)
