/*
 * Wraps a single MarsInfoBo value and carries no other fields.
 */
package com.cyvaza.aichat.data.bo.friend

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class FindFriendTopBo(val marsInfo: MarsInfoBo)
