/*
 * Supplies the user id and token sent with a refresh; either may be null.
 */
package unnamed

/**
 * View of GoMarsStrollViewModel: whose Mars list a refresh asks for.
 */
interface MarsUserParams : BaseView {
    val userId: Int?
    val token: String?
}
