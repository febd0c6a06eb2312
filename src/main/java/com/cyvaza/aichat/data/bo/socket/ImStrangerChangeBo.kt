/*
 * Pairs a user id with an integer result code.
 */
package com.cyvaza.aichat.data.bo.socket

data class ImStrangerChangeBo(val uId: Long, val result: Int)
