/*
 * Compact per-group index entry, compared with a full list item to decide whether that item has
 * changed.
 */
package com.cyvaza.aichat.data.bo.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.IMMessageBo

data class GroupChatItemIndexBo(
    val g: Long, //     	群号
    val r: Int, //        角色：0-非成员，1-成员，2-群主，3-管理员，
    val m: String, //     最新消息的key, 用于判定是否有新消息
    val f: Long, // gmrrId 群聊@我的紧凑ID
    val j: Long, // rdgrId 话题看过时的紧凑ID
    val y: Long, // gmgrId 群公告看过时的紧凑ID
) {

    /**
     * Any mismatch in role, latest message key or the three compact ids means the item changed.
     */
    fun isNoChange(itemBo: GroupChatListItemBo): Boolean {
        if (itemBo.role != r) {
            return false
        }
        // 表明最后一条消息是没有改变的
        val lastMsg: IMMessageBo? = itemBo.getLastMsg()
        // With no last message the key is compared with null, so the item always counts as
        // changed.
        if (!TextUtils.equals(m, lastMsg?.msgIdKey)) {
            return false
        }
        // 消息@我的，没改变
        if (f != itemBo.gmrrId()) {
            return false
        }
        // 话题没有改变
        if (j != itemBo.rdgrId()) {
            return false
        }
        // 群公告没有改变
        if (y != itemBo.gmgrId()) {
            return false
        }
        return true
    }
}
