/*
 * Combines a one-argument function with a Kotlin property of its result type.
 */
package unnamed

import kotlin.reflect.KProperty

interface PairConverter<T, V> : Function1<T, V>, KProperty<V>
