/*
 * Chooses which item adapter class renders an item of a given view type.
 */
package unnamed

interface ItemTypeRouter<T> {

  fun routeItemType(viewType: Int, item: T): Class<out BaseItemAdapter<T, *>>
}
