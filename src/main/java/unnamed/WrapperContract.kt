package unnamed

/**
 * Marks a wrapper type; it declares no members of its own.
 */
interface WrapperContract
