package unnamed

/**
 * Returns the value for the key; an [ExtendedMap] supplies its own default,
 * any other map throws [NoSuchElementException] when the key is absent.
 */
fun <K, V> Map<K, V>.getOrImplicitDefault(key: K): V {
    if (this is ExtendedMap)
        return getOrImplicitDefault(key)

    // A null value stored under an existing key is returned as it is. Only an absent key throws.
    val value = get(key)
    if (value == null && !containsKey(key))
        throw NoSuchElementException("Key $key is missing in the map.")
    @Suppress("UNCHECKED_CAST")
    return value as V
}
