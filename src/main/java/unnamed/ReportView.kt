/*
 * Every getter is nullable, so a screen returns null for each id that does not apply to what it
 * reports, and for an unset reason or text.
 */
package unnamed

/**
 * The report screen as ReportViewModel reads it when submitting: what is reported (type and the
 * ids of the user, Mars, content, comment, group or message) and the chosen reason and text.
 */
interface ReportView : BaseView {
    fun getTargetType(): Int?
    fun getTargetUid(): Long?
    fun getTargetMrUid(): Long?
    fun getTargetContentId(): Long?
    fun getTargetGroupId(): Long?
    fun getTargetDialogKey(): String?
    fun getTargetMsgIdKey(): String?
    fun getTargetCommentId(): Long?
    fun getReportTypeId(): Long?
    fun getReportDescription(): String?
}
