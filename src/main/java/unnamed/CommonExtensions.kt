/*
 * Static forwarders that let Java call the top-level size and JSON helpers.
 */
package unnamed

import com.google.gson.Gson

/**
 * The size and json helpers of JsonUtils under the name some Java files use.
 */
object CommonExtensions {
    @JvmStatic fun dp(value: Int): Int = value.dpToPx()
    /**
     * The package qualifier makes this call the top-level function rather than this method.
     */
    @JvmStatic fun <T> isNotEmpty(collection: Collection<T>?): Boolean = unnamed.isNotEmpty(collection)
    @JvmStatic fun getGson(): Gson = gson
    @JvmStatic fun compatibleJson(obj: Any?): String = toJson(obj)
}
