package com.cyvaza.aichat.data.bo

/**
 * 用户拥有的头像挂件，stopTime 为秒，0 表示永久
 */
data class AvatarPendantItemBo(
    val aturId: Long,
    val useStatus: Int,
    val stopTime: Long,
    val avatarConfigInfo: AvatarPendantBo
) {
    /** 是否正在使用 */
    val isUsing: Boolean get() = useStatus == 1

    /** aturId 为 0 的是"默认头像"（无挂件） */
    val isNoPendant: Boolean get() = aturId == 0L
}
