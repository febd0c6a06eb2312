/*
 * Open subclass of BaseArguments that adds no members of its own.
 */
package unnamed

open class ArgumentsBase : BaseArguments()
