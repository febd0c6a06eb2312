/*
 * Wraps a numeric result in which only the value 1 counts as not a stranger.
 */
package com.cyvaza.aichat.data.bo.mars

data class NotStrangerResult(
    val result:Int
) {
    fun isNotStranger(): Boolean {
        return result == 1
    }
}
