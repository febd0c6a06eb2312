package unnamed

/**
 * getStatus is non-null here, unlike the nullable status in ContentInfo.
 */
interface UserStatusInfo : BaseView {
    fun getTargetId(): Long?
    fun isMuted(): Boolean
    fun getCreateTime(): Long?
    fun getStatus(): Int
}
