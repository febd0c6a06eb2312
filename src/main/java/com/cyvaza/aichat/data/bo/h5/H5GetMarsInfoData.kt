/*
 * Holds only two strings, a function and a callback, with no params.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5GetMarsInfoData(
    val function: String,
    val callback: String,
)
