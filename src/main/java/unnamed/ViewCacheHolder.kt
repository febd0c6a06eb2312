/*
 * RecyclerView holder that caches findViewById results by view id in a SparseArray, so each id is
 * looked up once per holder.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class ViewCacheHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewCache = SparseArray<View>()

    /**
     * An id that isn't found caches null, so the lookup runs again on the next call.
     */
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = viewCache.get(viewId)
        if (view == null) {
            view = itemView.findViewById<T>(viewId)
            viewCache.put(viewId, view)
        }
        return view as T
    }
}
