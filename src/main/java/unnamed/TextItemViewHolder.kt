/*
 * A list row whose root view is a TextView, passing each click to the adapter with the row's
 * position.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 文本类型列表项ViewHolder
 */
class TextItemViewHolder(
        itemView: View,
        private val adapter: TextItemAdapter
) : RecyclerView.ViewHolder(itemView) {

    val textView = itemView as TextView

    init {
        itemView.click {
            // The position is read at click time; it is RecyclerView.NO_POSITION (-1) while the
            // row is being removed.
            adapter.onItemClicked(adapterPosition)
        }
    }

}
