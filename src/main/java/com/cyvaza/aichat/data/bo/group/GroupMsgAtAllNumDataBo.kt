/*
 * Immutable payload carrying a single at-count, atNum.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupMsgAtAllNumDataBo(
        val atNum: Int,
) {
}
