/*
 * Read-only, nullable view of an activity record: owner, text, cover, time window, timestamps and
 * status.
 */
package unnamed

interface ActivityInfo: BaseCallback {
    val id: Long?
    val userId: Long?
    val title2: String?
    val content: String?
    val coverUrl: String?
    val startTime: Long?
    val endTime: Long?
    val createdAt: Long?
    val updatedAt: Long?
    val status: Int?
}
