/*
 * A binary min-heap stored in an array, in which each item records its heap and its slot. That
 * lets remove find an item without searching. insert, removeAt, siftUp, siftDown and swap keep
 * every parent no greater than its children and keep each item.index equal to its slot. poll,
 * remove and peekSync lock on this, while insert, peek and the sift methods take no lock
 * themselves.
 */
package unnamed

class IndexedHeap<T>
    where T : IndexedHeapItem,
          T : Comparable<T> {
    @JvmField
    var items: Array<T?>? = null

    @Volatile
    @JvmField
    var _size = 0
    val size: Int get() = _size
    val isEmpty: Boolean get() = size == 0

    /* Inserts [item] into the heap. The item must not belong to a heap yet. */
    fun insert(item: T) {
        if (assertionsEnabled() && item.heap != null) throw AssertionError()
        // The item is claimed and appended at the end, then siftUp moves it toward the root until
        // its parent is no greater.
        item.heap = this
        val array = ensureCapacity()
        val index = size
        setSize(index + 1)
        array[index] = item
        item.index = index
        siftUp(index)
    }

    fun peek(): T? = items?.get(0)

    fun peekSync(): T? = synchronized(this) {
        peek()
    }

    // items always grow, never shrink
    fun ensureCapacity(): Array<T?> {
        var a = items
        when {
            a == null -> {
                // The first array holds 4 slots, and each later growth doubles it, for example
                // from 4 to 8 when a fifth item arrives.
                a = arrayOfNulls<IndexedHeapItem>(4) as Array<T?>
                items = a
            }

            size >= a.size -> {
                val b = a.copyOf(size * 2)
                a = b
                items = b
            }
        }
        return a
    }

    fun remove(item: T): Boolean = synchronized(this) {
        if (item.heap == null) return false
        val index = item.index
        if (assertionsEnabled() && index < 0) throw AssertionError()
        removeAt(index)
        return true
    }

    fun removeAt(i: Int): T {
        if (assertionsEnabled() && size <= 0) throw AssertionError()
        val array = this.items!!
        setSize(size - 1)
        // The last item fills the hole at i. If it is smaller than its parent it moves up;
        // otherwise it moves down. i > 0 keeps the root from being compared with itself.
        if (i < size) {
            swap(i, size)
            val parent = (i - 1) / 2
            if (i > 0 && array[i]!! < array[parent]!!) {
                swap(i, parent)
                siftUp(parent)
            } else {
                siftDown(i)
            }
        }
        // After the swap, the removed item sits in the old last slot, which is now index size. It
        // is detached and the slot is cleared.
        val removed = array[size]!!
        if (assertionsEnabled() && removed.heap !== this) throw AssertionError()
        removed.heap = null
        removed.index = -1
        array[size] = null
        return removed
    }

    fun poll(): T? = synchronized(this) {
        (if (size > 0) removeAt(0) else null)
    }

    fun setSize(value: Int) {
        _size = value
    }

    fun siftDown(i0: Int) {
        var i = i0
        while (true) {
            var child = i * 2 + 1
            if (child >= size) break // done
            val a = this.items!!
            val right = child + 1
            // The smaller of the two children is chosen, so the item that moves up is no greater
            // than its sibling.
            if (right < size && a[right]!! < a[child]!!) child = right
            if (a[i]!! <= a[child]!!) return
            swap(i, child)
            i = child
        }
    }

    fun siftUp(i0: Int) {
        var i = i0
        while (i > 0) {
            val a = this.items!!
            val parent = (i - 1) / 2
            if (a[parent]!! <= a[i]!!) return
            swap(i, parent)
            i = parent
        }
    }

    fun swap(i: Int, j: Int) {
        val a = this.items!!
        val ai = a[j]!!
        val aj = a[i]!!
        a[i] = ai
        a[j] = aj
        // Both items get their new slots, so remove can still find either one by its index.
        ai.index = i
        aj.index = j
    }
}
