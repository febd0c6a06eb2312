package unnamed

// Maps an index through lookup(); size() gives the number of indices.
interface IntIndexer {
    fun size(): Int
    fun lookup(index: Int): Int
}
