/*
 * Holds one list row whose root view must be a TextView; debounced clicks pass the current
 * adapterPosition to ListItemAdapter.itemClicked.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.ViewHolder] for a single text list item.
 */
class TextViewHolder(view: View, val adapter: ListItemAdapter) : RecyclerView.ViewHolder(view) {
    val textView = view as TextView

    init {
        view.setOnDebouncedClickListener {
            adapter.itemClicked(adapterPosition)
        }
    }
}
