/*
 * Extends BaseView with a single query for a nullable topic id.
 */
package unnamed

/**
 * 提供群聊id
 */
interface GroupIdProvider: BaseView {
    fun getTopicId(): Long?
}
