package unnamed

/**
 * 基地名称已修改（"change_group_name"）：name 新名称
 */
data class GroupNameChangeEvent(val groupId: Long?, val name: String?)
