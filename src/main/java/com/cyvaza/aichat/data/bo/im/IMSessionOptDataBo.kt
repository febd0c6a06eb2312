/*
 * Holds one chat-session option flag, false unless set otherwise.
 */
package com.cyvaza.aichat.data.bo.im

data class IMSessionOptDataBo(var isFirstOpenChat: Boolean = false)
