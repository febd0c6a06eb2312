package unnamed

/**
 * Base of the other version's chat item types (BaseChatItem); they add nothing to it.
 */
open class BaseItem
