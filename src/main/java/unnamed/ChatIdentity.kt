/*
 * A view contract that exposes a nullable numeric id and a nullable display name.
 */
package unnamed

interface ChatIdentity: BaseView {

    fun getId(): Long?

    fun getDisplayName(): String?
}
