/*
 * A nullable user id and nickname pair, exposed as a callback type.
 */
package unnamed

interface IdentityInfo: BaseCallback {
    val userId: Long?
    val nickname: String?
}
