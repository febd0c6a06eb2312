/*
 * Tells DiffUtil how two ListItem lists relate: headers are the same item when ids match, day
 * items when monthSnapshot and day match. Content checks add index for day items, and a header
 * paired with a day item is never the same.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * 列表项的DiffCallback实现
 */
class ItemDiffCallback(
    oldItems: List<ListItem>,
    newItems: List<ListItem>,
): DiffUtil.Callback() {
    private val oldList = oldItems
    private val newList = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        when(oldItem) {
            is ListItem.Header -> {
                if (newItem is ListItem.Header) {
                    return oldItem.id == newItem.id
                }
            }
            is ListItem.DayItem -> {
                if (newItem is ListItem.DayItem) {
                    return oldItem.monthSnapshot == newItem.monthSnapshot
                        && oldItem.day == newItem.day
                }
            }
        }
        return false
    }


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        when(oldItem) {
            is ListItem.Header -> {
                if (newItem is ListItem.Header) {
                    // A header's content is its id alone, so a header that is kept is never
                    // reported as changed.
                    return oldItem.id == newItem.id
                }
            }
            is ListItem.DayItem -> {
                if (newItem is ListItem.DayItem) {
                    // Same month and day with a different index counts as one item whose content
                    // changed, so DiffUtil rebinds it instead of removing and inserting.
                    return oldItem.monthSnapshot == newItem.monthSnapshot
                        && oldItem.day == newItem.day
                        && oldItem.index == newItem.index
                }
            }
        }
        return false
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }
}
