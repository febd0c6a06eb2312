/*
 * Ping request body; its message defaults to the text ping.
 */
package com.cyvaza.aichat.data.bo.socket

data class PingReqMessage(val message: String = "ping")
