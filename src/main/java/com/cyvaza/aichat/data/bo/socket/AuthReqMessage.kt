/*
 * Wraps a single token string as a socket request message.
 */
package com.cyvaza.aichat.data.bo.socket

data class AuthReqMessage(val token: String)
