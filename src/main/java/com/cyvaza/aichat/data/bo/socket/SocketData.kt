/*
 * Pairs an integer type with a nullable data string.
 */
package com.cyvaza.aichat.data.bo.socket

data class SocketData(var type: Int, var data: String?)
