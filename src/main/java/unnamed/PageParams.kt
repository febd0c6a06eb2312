/*
 * A string-keyed parameter map that forwards every map operation to an internal map seeded from
 * the constructor pairs. create and build are both shorthand for the constructor. Each instance
 * also gets a _curPage entry built at construction.
 */
package unnamed

import android.os.Process
import java.util.UUID

class PageParams(vararg pairs: Pair<String, Any?>) : MutableMap<String, Any?> {

    private val params: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply { pairs.forEach { put(it.first, it.second) } }

    companion object {
        fun create(vararg pairs: Pair<String, Any?>): PageParams {
            return PageParams(*pairs)
        }

        fun build(vararg pairs: Pair<String, Any?>): PageParams = create(*pairs)
    }

    /**
     * Runs after params is filled, so a caller's _curPage pair is overwritten. Example: top
     * activity MainActivity, pid 100, tid 100 and in foreground gives
     * page_MainActivity_100_100_true_ followed by the hash of a random UUID. With no top activity,
     * the name part is background.
     */
    init {
        val topActivity = ActivityTracker.getTopActivity()
        val activityName = topActivity?.javaClass?.simpleName ?: "background"
        val curUuid = HashUtil.hash(UUID.randomUUID().toString())
        this["_curPage"] =
            "page_" + activityName + "_" + Process.myPid() + "_" + Process.myTid() + "_" + ActivityTracker.isInForeground() + "_" + curUuid
    }

    override val size: Int
        get() = params.size

    override fun isEmpty(): Boolean {
        return params.isEmpty()
    }

    override fun containsKey(key: String): Boolean {
        return params.containsKey(key)
    }

    override fun containsValue(value: Any?): Boolean {
        return params.containsValue(value)
    }

    override fun get(key: String): Any? {
        return params[key]
    }

    override fun put(key: String, value: Any?): Any? {
        return params.put(key, value)
    }

    override fun remove(key: String): Any? {
        return params.remove(key)
    }

    override fun putAll(from: Map<out String, Any?>) {
        return params.putAll(from)
    }

    /**
     * Also removes the _curPage entry.
     */
    override fun clear() {
        return params.clear()
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
        get() = params.entries

    override val keys: MutableSet<String>
        get() = params.keys

    override val values: MutableCollection<Any?>
        get() = params.values
}
