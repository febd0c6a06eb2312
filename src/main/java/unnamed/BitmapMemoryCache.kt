/*
 * Contract for a bitmap cache keyed by Coil's MemoryCache.Key: lookup, store with sampled flag and
 * size, remove, trim.
 */
package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface BitmapMemoryCache
{
	fun get(key: MemoryCache.Key): BitmapCacheStore.CacheResult?;

	fun set(key: MemoryCache.Key, bitmap: Bitmap, isSampled: Boolean, size: Int);

	fun remove(bitmap: Bitmap): Boolean;

	fun trimMemory(level: Int);

}
