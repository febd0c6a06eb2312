/*
 * Holds one text message with sender id, receiver id and time.
 */
package com.cyvaza.aichat.data.bo.socket

data class MsgRecvUserRspMessage(var uIdSend: Long, var uIdRecv: Long, var time: Long, var text: String)
