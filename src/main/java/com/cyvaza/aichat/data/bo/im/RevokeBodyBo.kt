/*
 * Immutable value of two strings, msgIdKey and msgId, compared by data-class equality.
 */
package com.cyvaza.aichat.data.bo.im

data class RevokeBodyBo(val msgIdKey: String, val msgId: String)
