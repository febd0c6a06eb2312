package unnamed

/**
 * Base class of the wrappers; it declares no members of its own.
 */
abstract class BaseWrapper
