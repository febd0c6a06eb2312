/*
 * Adds and removes the caller's own views and creates none, so the same view object comes back
 * each time a page is shown.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of RoomManageDialog: one ready-made view per page, titled by the same index of [titles].
 */
class RoomManagePagerAdapter(private val views: List<View>, private val titles: Array<String>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // The view must have no parent here; destroyItem removing it first is what allows adding
        // it again.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * titles needs at least as many entries as views, or this index throws.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
