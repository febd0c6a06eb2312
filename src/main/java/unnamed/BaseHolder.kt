package unnamed

/**
 * Base of the holders; it declares no members of its own.
 */
abstract class BaseHolder
