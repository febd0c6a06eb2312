/*
 * Wraps primitive Boolean, Int and Long values in their boxed object types.
 */
package unnamed

// box impl
internal fun boxBoolean(value: Boolean): Boolean? = value
internal fun boxInt(value: Int): java.lang.Integer = java.lang.Integer(value)
internal fun boxLong(value: Long): java.lang.Long = java.lang.Long(value)
