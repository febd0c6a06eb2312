/*
 * Open RuntimeException subtype with no message or cause, which other exceptions can extend.
 */
package unnamed

open class AppRuntimeException : RuntimeException()
