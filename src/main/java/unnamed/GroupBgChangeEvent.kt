package unnamed

/**
 * 基地聊天背景已修改（"change_group_bg_key"）：bgImage 新背景地址
 */
data class GroupBgChangeEvent(val groupId: Long?, val bgImage: String?)
