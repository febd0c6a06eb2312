/*
 * Collects an ordered set of item adapters for one item class. It registers each one with the
 * multi-type adapter as an ItemBinderLink, and all of them share a single linker.
 */
package unnamed

import kotlin.reflect.KClass

internal class ItemBinderRegistry<T>(
    private val adapter: BaseMultiTypeAdapter,
    private val clazz: Class<T>
) : SortableQuery<T>, QueryResult<T> {
    private var binders: Array<out BaseItemAdapter<T, *>>? = null

    override fun linkClasses(classLinker: (Int, T) -> KClass<out BaseItemAdapter<T, *>>) {
        super.linkClasses(classLinker)
    }

    override fun linkItemTypes(javaClassLinker: ItemTypeRouter<T>) {
        // orderBy must run before this; otherwise binders!! throws a NullPointerException.
        link(STATE_FLAG_OVERLAY.create(javaClassLinker, binders!!))
    }

    override fun orderBy(vararg binders: BaseItemAdapter<T, *>): ItemBinderRegistry<T> {
        // Stores the vararg array itself, so calling orderBy again replaces the previous set.
        this.binders = binders
        return this
    }

    fun link(linker: IndexedFinder<T>) {
        this.bindAll(linker)
    }

    fun bindAll(linker: IndexedFinder<T>) {
        for (binder in binders!!) {
            adapter.register(ItemBinderLink(this.clazz, binder, linker))
        }
    }
}
