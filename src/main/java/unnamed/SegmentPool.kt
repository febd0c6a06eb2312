package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A collection of unused segments.
 *
 * This pool is a thread-safe static collection of segments. It employs a thread-safe Treiber stack
 * approach to managing the collection.
 *
 * Note that this is a 'lossy' pool, if the pool is at its maximum size we return the segment to
 * be garbage collected.
 */
object SegmentPool {
  /**
   * The maximum number of bytes to pool.
   * MAX_CACHE_SIZE  64k 字节的缓存
   */
  const val MAX_CACHE_SIZE = 64 * 1024 // 64 KiB.

  /**
   * A hash bucket is selected per-thread to avoid all threads competing for the same hash bucket.
   *
   * 通过线程的分割，避免走同一个桶的指针
   */
  @JvmField
  val HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

  /** Hash buckets each contain a singly-linked list of segments. */
  @JvmField
  val segmentPools = Array<AtomicReference<Segment?>>(HASH_BUCKET_COUNT) { AtomicReference() }

  /**
   * A sentinel compared by identity that marks a bucket as in use. take() never returns it.
   */
  @JvmField
  val EMPTY_SEGMENT = Segment(
    byteArrayOf(), // 数据
    0,             // 当前位置
    0,             // Segment总长度
    false,
    false
  )

  /** Returns a new segment, either allocating one or reusing a cached one. */
  @JvmStatic
  fun take(): Segment {
    val segmentPool = getPoolForThread()
    // Swapping in the sentinel claims the bucket. Other threads that see it allocate a new segment
    // or skip recycling rather than wait.
    val first = segmentPool.getAndSet(EMPTY_SEGMENT)
    if (first === EMPTY_SEGMENT) {
      // We've encountered contention. Allocate a new instance.
      // 设置尝试Set成功的标识
      // 设置成功了，其他线程在 getAndSet 的时候能感知到竞争
      return Segment()
    }
    if (first == null) {
      // The pool was empty; release the bucket again.
      segmentPool.set(null)
      return Segment()
    }

    // Writing back the rest of the list also releases the bucket.
    segmentPool.set(first.next)

    // 回收完毕后各个属性重置
    first.next = null
    // While a segment is pooled, limit stores the pool's byte count, so it is cleared here.
    first.limit = 0
    return first
  }

  /** Recycle a segment to be reused. */
  @JvmStatic
  fun recycle(segment: Segment) {
    // The segment must already be unlinked from any list.
    require(segment.next == null && segment.prev == null)
    // Shared segments are never pooled.
    if (segment.shared) return
    val segmentPool = getPoolForThread()
    val first = segmentPool.get()

    // 无效
    if (first === EMPTY_SEGMENT) return // There's contention. Let the other thread place a pooled segment next time.

    // 当前已有的容量
    val firstLimit = first?.limit ?: 0

    // 超过
    if (firstLimit >= MAX_CACHE_SIZE) return // Pool is full.

    // The new head's limit becomes the running total: 8192, then 16384, and so on. Eight segments
    // reach 65536, after which the pool counts as full.
    segment.next = first

    // 重新设置 pos
    segment.pos = 0

    // 重新设置 Limit
    segment.limit = firstLimit + 8192

    // 替换
    if (!segmentPool.compareAndSet(first, segment)) segment.next = null // The pool was contended. Lose the race.
  }

  /** Returns the pool for the current thread. */
  fun getPoolForThread(): AtomicReference<Segment?> {
    // Pick a bucket based on the thread's ID. This isn't a perfect ID (it's not unique) but
    // it's close enough. We send different threads to different buckets to reduce contention.
    val threadId = Thread.currentThread().id
    // The mask is valid because HASH_BUCKET_COUNT is a power of two. With 4 processors,
    // highestOneBit(7) gives 4, so index = id & 3.
    val index = (threadId and (HASH_BUCKET_COUNT - 1L)).toInt()
    return segmentPools[index]
  }
}
