/*
 * Inline helpers: copyToObjectArray reuses the array only when noCopy is set and its class is
 * exactly Object[], and copies it otherwise; singletonListOf returns a fixed one-element list.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

public inline fun <T> copyToObjectArray(array: Array<T>, noCopy: Boolean): Array<Any?> {
    return if (noCopy && array::class.java == Array<Any?>::class.java) array as Array<Any?> else Arrays.copyOf(array, array.size, Array<Any?>::class.java)
}

public inline fun <T> singletonListOf(element: T): List<T> {
    return Collections.singletonList(element)
}
