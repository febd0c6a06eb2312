package unnamed

/**
 * 基地标签已修改（"group_tag_change_key"）：tags 新的标签列表
 */
data class GroupTagChangeEvent(val groupId: Long?, val tags: List<String>?)
