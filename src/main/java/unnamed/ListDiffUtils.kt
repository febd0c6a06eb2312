/*
 * Applies a list change to a RecyclerView adapter as fine-grained item updates computed by
 * DiffUtil, falling back to a full refresh when either list is missing.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

fun dispatchDiff(
    oldList: List<ListItem>?,
    newList: List<ListItem>?,
    adapter: RecyclerView.Adapter<*>
) {
    if (oldList == null || newList == null) {
        adapter.notifyDataSetChanged()
        return
    }
    // DiffUtil computes the diff synchronously on the calling thread, comparing items through
    // ItemDiffCallback.
    val diffResult = DiffUtil.calculateDiff(
        ItemDiffCallback(
            oldList,
            newList
        )
    )
    diffResult.dispatchUpdatesTo(adapter) }
