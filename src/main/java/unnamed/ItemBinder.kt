/*
 * Binder contract for items of type T, extending BaseBinder without members.
 */
package unnamed

interface ItemBinder<in T> : BaseBinder
