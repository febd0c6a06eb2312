/*
 * Mutable global slot for a MainDispatcher; get returns null until it is assigned.
 */
package unnamed

object MainDispatcherHolder {
    @JvmField
    var instance: MainDispatcher? = null

    @JvmStatic
    fun get(): MainDispatcher? = instance
}
