/*
 * Full-screen, dimmed guide dialog with a three-page image pager and a circle indicator. The pager
 * container spans the screen width, with side padding, and its height comes from the 281:403 image
 * ratio. The invite button is shown only when the pager rests on the last page (index 2). It is
 * hidden while the user drags. Tapping it dismisses the dialog and reports the tap to
 * EventTracker.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvaza.common.base.BaseBottomDialog
import me.relex.circleindicator.CircleIndicator
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.ScreenUtils
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupChatGuideDialog(context: Context) : BaseBottomDialog(context) {

    init {
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window!!.setLayout(-1, -1)
        window!!.setDimAmount(0.7f)
        val defaultWidth = 281.dpToPx()
        val defaultHeight = 403.dpToPx()
        val horizontalMargin = 27.dpToPx()
        val screenWidth = ScreenUtils.getScreenWidth()
        // The usable width is the screen width minus 27.dpToPx() on each side, which is applied as
        // padding below. For example, if width equals defaultWidth, the ratio gives exactly
        // defaultHeight. A width of 250 gives 250 * 403 / 281 ≈ 358.
        val width = screenWidth - horizontalMargin * 2
        // 按 281:403 的比例算高度，宽度超过默认值时高度最多取默认高度
        val height = if (width <= defaultWidth) {
            (width * 403f / 281).toInt()
        } else if ((width * 403f / 281) >= defaultHeight) {
            // Reached only when width exceeds defaultWidth. With a density where these values are
            // 281 and 403 pixels, a width of 320 gives 320 * 403 / 281 ≈ 459, which is capped at
            // 403.
            defaultHeight
        } else {
            (width * 403f / 281).toInt()
        }
        // The frame takes the full screen width and uses padding for the side margins, so the
        // pages inside get the narrower width used in the height calculation.
        findViewById<FrameLayout>(ViewIds.pagerViewLayout).run {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = screenWidth
            layoutParams.height = height
            setLayoutParams(layoutParams)
            setPadding(horizontalMargin, 0, horizontalMargin, 0)
        }
        findViewById<TextView>(ViewIds.inviteShowBtnTv).setOnQuickClickListener {
            dismiss()
            EventTracker.reportGroupGuideInviteTap()
        }

        // The order here is the page order. The last index, 2, is the one the button logic checks.
        val imageList = arrayListOf<Int>(
            R.drawable.group_new_guide_image_1,
            R.drawable.group_new_guide_image_2,
            R.drawable.group_new_guide_image_3
        )
        val guideAdapter = GuidePagerAdapter(context, imageList)
        findViewById<ViewPager>(ViewIds.pagerView).adapter = guideAdapter
        // The indicator is bound to the same pager that already has its adapter, so it can read
        // the page count.
        findViewById<CircleIndicator>(ViewIds.smartTabLayout).setViewPager(findViewById<ViewPager>(ViewIds.pagerView))

        // 只有停在最后一页时才显示按钮
        findViewById<ViewPager>(ViewIds.pagerView).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // 1 is ViewPager.SCROLL_STATE_DRAGGING, so the button hides as soon as a drag
                // starts, even on the last page.
                if (state == 1) {
                    findViewById<TextView>(ViewIds.inviteShowBtnTv).setInvisible()
                } else {
                    // When scrolling settles or flings, the button shows only if the resting page
                    // is the last one.
                    if (findViewById<ViewPager>(ViewIds.pagerView).currentItem == 2) {
                        findViewById<TextView>(ViewIds.inviteShowBtnTv).setVisible()
                    } else {
                        findViewById<TextView>(ViewIds.inviteShowBtnTv).setInvisible()
                    }
                }
            }

            // Handles page changes that happen without a drag, such as a fling finishing or a
            // programmatic switch.
            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    findViewById<TextView>(ViewIds.inviteShowBtnTv).setVisible()
                } else {
                    findViewById<TextView>(ViewIds.inviteShowBtnTv).setInvisible()
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

        })

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_chat_guide_layout
    }

    /**
     * Each page is an inflated view used directly as the page key, which is why isViewFromObject
     * compares by identity.
     */
    class GuidePagerAdapter(private val context: Context, private val imageIds: MutableList<Int>) :
        PagerAdapter() {

        override fun getCount(): Int {
            return imageIds.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * POSITION_NONE makes the pager destroy and rebuild every page whenever
         * notifyDataSetChanged is called.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent, so the root's layout params are supplied when addView
            // attaches it below.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_group_chat_guide_layout, null)

            view.findViewById<ImageView>(R.id.guideImageIv).setImageResource(imageIds[position])
            // The view must be added to the container here. destroyItem removes the same object
            // later.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun finishUpdate(container: ViewGroup) {
            // Any exception from the base update is printed and swallowed, so pager layout
            // continues instead of crashing the dialog.
            try {
                super.finishUpdate(container)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

}
