/*
 * Event holding a nullable group id and a push type, with equality and hashing over both fields.
 */
package unnamed

class SetGroupPushEvent(
    val groupId: Long?,
    val pushType: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetGroupPushEvent) return false
        if (groupId != other.groupId) return false
        if (pushType != other.pushType) return false
        return true
    }

    override fun hashCode(): Int {
        // A null group id hashes as 0: null with push type 2 gives 31*0+2 = 2.
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + pushType
        return result
    }

    override fun toString(): String {
        return "SetGroupPushEvent(gId=$groupId, pushType=$pushType)"
    }
}
