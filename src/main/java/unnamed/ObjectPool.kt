/*
 * Fixed-size stack pool. release pushes an instance and acquire pops the one released most
 * recently, or returns null when the pool is empty. There is no locking.
 */
package unnamed

open class ObjectPool<T>(maxSize: Int) {

  init {
    require(maxSize > 0) { "The max pool size must be > 0" }
  }

  private val pool: Array<Any?> = kotlin.arrayOfNulls(maxSize)

  private var size = 0

  open fun acquire(): T? {
    if (size > 0) {
      val lastIndex = size - 1

      val `object` = pool[lastIndex]
      // The slot is cleared so the pool no longer holds a reference to an instance it has handed
      // out.
      pool[lastIndex] = null

      size--
      return `object` as T
    }

    return null
  }

  private fun isInPool(instance: T): Boolean {
    for (i in 0 until size) {
      if (pool[i] === instance) {
        return true
      }
    }

    return false
  }

  open fun release(instance: T): Boolean {
    // Duplicates are found by identity, with a linear scan. Releasing the same instance twice
    // throws IllegalStateException.
    check(!isInPool(instance)) { "Already in the pool!" }

    return if (size < pool.size) {
      pool[size] = instance
      size++

      true
    } else {
      // When the pool is full the instance is not kept, and the caller gets false.
      false
    }
  }
}
