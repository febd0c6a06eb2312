/*
 * Wraps a fixed list of views: instantiateItem attaches the view at a position and returns it as
 * the page key, isViewFromObject compares by identity, and destroyItem detaches it. Each view is
 * therefore reused and never rebuilt; titles needs an entry for every page index.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of the member management dialog: one ready-made view per tab, titled by the same index
 * of titles.
 */
class GroupMemberPagerAdapter(
    private val pages: List<View>,
    private val titles: Array<String>
) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
