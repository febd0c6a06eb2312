package unnamed

/**
 * Base of the argument holders; it declares no members of its own.
 */
open class BaseArguments
