/*
 * Holds a single mutable unread counter that defaults to zero.
 */
package com.cyvaza.aichat.data.bo

data class UserBeLikeStatBo(
    var unReadNum: Int = 0,
)
