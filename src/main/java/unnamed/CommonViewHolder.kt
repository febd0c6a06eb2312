/*
 * Provides a RecyclerView view holder that caches child views by id, so repeated lookups skip
 * findViewById.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View?>()

    fun <T : View?> getView(id: Int): T {
        var view = views[id]
        // An id that finds no view caches null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById<T>(id)
            views.put(id, view)
        }
        return view as T
    }
}
