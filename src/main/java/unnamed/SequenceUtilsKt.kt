package unnamed

fun <T> Iterator<T>.asSequence(): ItemIterable<T> {
    return object : ItemIterable<T> {
        /**
         * The sequence reuses this iterator, so it can be consumed only once.
         */
        override fun iterator(): Iterator<T> = this@asSequence
    }.constrainOnce()
}

/**
 * Returns a wrapper sequence that ensures the [iterator] function can be called only one time.
 */
fun <T> ItemIterable<T>.constrainOnce(): ItemIterable<T> {
    // Avoids wrapping an already constrained sequence twice.
    return if (this is OnceSequence<*>) this else OnceSequence(this)
}
