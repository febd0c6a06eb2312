/*
 * Pairs a key string with a name string in one data class.
 */
package com.cyvaza.aichat.data.bo.group

data class HotGroupNavBo(
    val key: String,
    val name: String,//名字
)
