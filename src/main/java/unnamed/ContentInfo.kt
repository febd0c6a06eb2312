/*
 * Read-only accessors for a content record: member, user and target ids, status, timestamps,
 * avatar and cover URLs, title, content, image ids, location and a count.
 */
package unnamed

interface ContentInfo : BaseView {
    fun getMemberIds(): List<Long>
    fun getUserId(): Long?
    fun getNickname(): String
    fun getTargetId(): Long?
    fun getStatus(): Int?
    fun getCreateTime(): Long?
    fun getAvatarUrl(): String?
    fun getCoverUrl(): String?
    fun getUpdateTime(): Long?
    fun getTitle(): String?
    fun getContent(): String?
    fun getImageIds(): List<Long>
    fun getLocation(): String?
    fun getCount(): Long?
}
