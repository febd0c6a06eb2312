package unnamed

/**
 * Posted on "add_black" and "del_black" when a user is blocked or unblocked: who, and the
 * mars/group id the block was made with.
 */
data class BlackChangeEvent(val uId: Long, val groupId: Long)
