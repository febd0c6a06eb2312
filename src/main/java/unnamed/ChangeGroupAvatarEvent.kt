package unnamed

/**
 * 群头像已更换（"change_group_avatar"）：url 新头像地址
 */
data class ChangeGroupAvatarEvent(val groupId: Long?, val url: String?)
