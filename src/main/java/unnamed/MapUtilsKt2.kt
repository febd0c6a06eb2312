package unnamed

import java.util.Collections

internal fun <K, V> asMap(pair: Pair<K, V>): Map<K, V> {
  return Collections.singletonMap(pair.first, pair.second)
}

internal fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> {
  // An empty map throws NoSuchElementException. Only the first entry is kept.
  val firstEntry = this.entries.iterator().next()
  return Collections.singletonMap(firstEntry.key, firstEntry.value)
}

/**
 * Returns a suitable capacity for a HashMap so we can put upTo elements without rehashing.
 */
internal fun initialCapacity(upTo: Int): Int {
  return when {
    upTo < 0 -> upTo
    upTo < 3 -> upTo + 1
    // Example: 12 gives 12 / 0.75 + 1 = 17.
    upTo < 1 shl 30 -> (upTo / 0.75F + 1.0F).toInt()
    else -> Integer.MAX_VALUE
  }
}
