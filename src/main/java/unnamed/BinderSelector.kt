/*
 * Finds which registered binder handles an item: the router returns a binder class for the item's
 * position and data, and findIndex returns the position in the binders array of the first binder
 * whose class is exactly that one.
 */
package unnamed

import java.util.Arrays

class BinderSelector<T> private constructor(
    private val linker: ItemTypeRouter<T>,
    private val binders: Array<ItemBinder<T, *>>
) : IndexedFinder<T> {

    /**
     * @param itemData item
     * @return 对应binder在binders中的index
     */
    override fun findIndex(index: Int, itemData: T): Int {
        val whichClass = linker.routeItemType(index, itemData)

        var `index` = -1

        for (i in binders.indices) {
            // Compares exact runtime classes, so a subclass of whichClass does not match; with
            // duplicates the lowest index wins.
            if (binders[i].javaClass == whichClass) {
                `index` = i
                break
            }
        }
        // No binder of the routed class was registered, so the exception lists all registered
        // binders.
        if (`index` == -1) {
            throw IndexOutOfBoundsException(
                "The binders'(" + Arrays.toString(
                    binders
                ) + ") you registered do not contain this " + whichClass.name + "."
            )
        }
        return `index`
    }

    companion object Factory {
        /**
         * The only way to get an instance, because the constructor is private.
         */
        fun <T> create(javaClassLinker: ItemTypeRouter<T>, binders: Array<ItemBinder<T, *>>): IndexedFinder<T> {
            return BinderSelector(javaClassLinker, binders)
        }
    }

}
