/*
 * Open subclass of BaseChatItem that adds no members of its own.
 */
package unnamed

open class ChatItemProvider: BaseChatItem()
