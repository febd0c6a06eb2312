/*
 * Immutable event holding two nullable ids and a number, printed in data-class style.
 */
package unnamed

data class DeleteCircleCommentEvent(
        val cmtId: Long?,
        val ctrId: Long?,
        val number: Long
) {
    override fun toString(): String {
        return "DeleteCircleCommentEvent(cmtId=$cmtId, ctrId=$ctrId, number=$number)"
    }
}
