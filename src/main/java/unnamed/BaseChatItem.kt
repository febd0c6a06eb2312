/*
 * Open subclass of BaseItem that adds no members, so other item types can extend it.
 */
package unnamed

open class BaseChatItem : BaseItem() {
}
