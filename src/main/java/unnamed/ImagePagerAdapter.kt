/*
 * Pager adapter that shows each MediaDataBo in mList as one page through ImageBrowserLayout. Each
 * page view is inflated on demand and added to the container. That view is also returned as the
 * page key, so isViewFromObject compares by identity and destroyItem removes the same view. At
 * construction the adapter registers itself as a page-change listener on the given pager.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvaza.aichat.data.bo.common.MediaDataBo
import com.cyvaza.aichat.ui.activity.common.widget.ImageBrowserLayout
import com.wetoo.aichat.R

class ImagePagerAdapter(
    val context: Activity,
    val mList: MutableList<MediaDataBo>, val viewPager: ViewPager?
) : PagerAdapter(), ViewPager.OnPageChangeListener {

    var pager: ViewPager? = viewPager

    init {
        pager?.addOnPageChangeListener(this)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(
            R.layout.adapter_item_show_image_pager_layout, container, false
        ).apply {
            val imageLayout: ImageBrowserLayout = findViewById(R.id.imageLayout)

            imageLayout.showImage(mList[position])
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged drop and re-inflate every page, so changes to
        // mList appear at the cost of rebuilding all views.
        return POSITION_NONE
    }

    override fun finishUpdate(container: ViewGroup) {
        // Exceptions thrown by ViewPager's finishUpdate are printed and swallowed, not passed on.
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
