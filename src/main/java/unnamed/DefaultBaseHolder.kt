/*
 * An open, concrete BaseHolder that adds nothing, so it can be created or extended.
 */
package unnamed

open class DefaultBaseHolder : BaseHolder()
