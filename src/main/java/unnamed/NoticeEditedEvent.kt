package unnamed

/**
 * 基地公告已修改（"edit_notice_success"）：notice 新公告
 */
data class NoticeEditedEvent(val groupId: Long?, val notice: String?)
