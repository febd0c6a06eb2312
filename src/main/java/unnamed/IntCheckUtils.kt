/*
 * A helper that checks whether an integer is exactly one.
 */
package unnamed

object IntCheckUtils {
    fun isValueOne(value: Int): Boolean {
        return value == 1
    }
}
