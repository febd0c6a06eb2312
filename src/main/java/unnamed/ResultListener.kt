/*
 * Single-method callback for a string result, usable as a Kotlin lambda.
 */
package unnamed

fun interface ResultListener {
    fun onResult(result :String)
}
