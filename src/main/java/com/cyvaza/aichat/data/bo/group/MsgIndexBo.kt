/*
 * Holds a String m and Longs u and i.
 */
package com.cyvaza.aichat.data.bo.group

data class MsgIndexBo(val m: String, val u: Long, val i: Long)
