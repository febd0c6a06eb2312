/*
 * Builds each tab view for the tab layout. It inflates the tab layout resource and finds the text,
 * corner-mark and unread-badge views by id. The tab gets the selected style when its position
 * equals selectedPosition and the default style otherwise. It then sets the adapter's page title
 * and wires a click callback. The setters only store values, so they must be called before the tab
 * layout asks for views; tabs already built are never restyled from here.
 */
package com.cyvaza.xuecheng.ui.widget.smarttab

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.wetoo.aichat.R

import unnamed.AppContext
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setVisible

class BoxSmartTabProvider : SmartTabLayout.TabProvider {
    private var inflater: LayoutInflater? = null
    private var listener: OnTabClickListener? = null

    private var defaultBg: Int = 0
    private var defaultBold: Boolean = false
    private var showSelectedBg: Boolean = false
    private var showDefaultBg: Boolean = false

    private var selectedPosition: Int = 0 // 当前被选中的位置
    private var selectedColor = AppContext.getColor(R.color.colorFF6260)
    private var defaultColor: Int = AppContext.getColor(R.color.color363B50)
    private var selectedTextSize: Float = 14F
    private var defaultTextSize: Float = 14F
    private var selectedBold = true

    private var selectedBg: Int = 0
    private var showCornerMark: Boolean = false
    private var layoutRes: Int = 0
    private var textViewId: Int = 0
    private var slideViewId: Int = 0
    private var unCountViewId: Int = 0

    /**
     * Sets the drawable, layout and view ids that createTabView uses, replacing the zero defaults
     * above.
     */
    constructor(context: Context) {
        selectedBg = R.drawable.shape_border_radius_16_tab
        defaultBg = R.drawable.shape_border_radius_16_tab_nol
        showCornerMark = true
        inflater = LayoutInflater.from(context)
        layoutRes = R.layout.box_smart_home_custom_tab
        textViewId = R.id.custom_text
        slideViewId = R.id.slide_view
        unCountViewId = R.id.unCountTv
    }

    /**
     * A -1 layout or id skips inflation or lookup. Every later call goes through ?., so a missing
     * view simply stays unstyled. Returns null if nothing was inflated.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View? {
        var tabView: View? = null
        if (layoutRes != -1) {
            tabView = inflater?.inflate(layoutRes, container, false)
        }

        var textView: TextView? = null
        if (textViewId != -1 && tabView != null) {
            textView = tabView.findViewById<TextView>(textViewId)
        }
        var slideView: ImageView? = null
        if (slideViewId != -1 && tabView != null) {
            slideView = tabView.findViewById<ImageView>(slideViewId)
        }
        var unCountView: TextView? = null
        if (unCountViewId != -1 && tabView != null) {
            unCountView = tabView.findViewById<TextView>(unCountViewId)
        }
        // This check sets only the tab's state when it is created; later selection changes are
        // applied by the tab layout's updateTabStyles.
        if (position == selectedPosition) {
            textView?.setTextColor(selectedColor)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
            if (selectedBold) {
                textView?.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                textView?.setTypeface(Typeface.DEFAULT)
            }
            if (showCornerMark) {
                slideView?.setVisible()
            } else {
                slideView?.setGone()
            }
            if (showSelectedBg) {
                textView?.setBackgroundResource(selectedBg)
            } else {
                textView?.setBackground(null)
            }
            // The selected tab never shows its unread badge.
            unCountView?.setInvisible()
        } else {
            textView?.setTextColor(defaultColor)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize)
            if (defaultBold) {
                textView?.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                textView?.setTypeface(Typeface.DEFAULT)
            }
            if (showCornerMark) {
                slideView?.invalidate()
            } else {
                slideView?.setGone()
            }
            if (showDefaultBg) {
                textView?.setBackgroundResource(defaultBg)
            } else {
                textView?.setBackground(null)
            }
            // An unselected tab shows its badge only when the badge text is non-empty.
            if (TextUtils.isEmpty(unCountView?.text)) {
                unCountView?.setInvisible()
            } else {
                unCountView?.setVisible()
            }
        }
        // The title is set after styling, from the adapter's title for this position.
        textView?.setText(adapter.getPageTitle(position))
        // position is captured per tab, so each tab reports its own index; a tap does nothing
        // while no listener is set.
        tabView?.setOnClickListener(View.OnClickListener { view ->
            if (listener != null) {
                listener!!.onTabClick(position)
            }
        })
        return tabView
    }

    fun setDefaultBg(i: Int) {
        defaultBg = i
    }

    fun setDefaultBold(z: Boolean) {
        defaultBold = z
    }

    fun setDefaultColor(i: Int) {
        defaultColor = i
    }

    fun setDefaultTextSize(f: Float) {
        defaultTextSize = f
    }

    fun setSelectedBg(i: Int) {
        selectedBg = i
    }

    fun setSelectedBold(z: Boolean) {
        selectedBold = z
    }

    fun setSelectedColor(i: Int) {
        selectedColor = i
    }

    /**
     * Only createTabView reads this, so it affects only tabs created afterwards.
     */
    fun setSelectedPosition(i: Int) {
        selectedPosition = i
    }

    fun setSelectedTextSize(f: Float) {
        selectedTextSize = f
    }

    fun setShowCornerMark(z: Boolean) {
        showCornerMark = z
    }

    fun setShowDefaultBg(z: Boolean) {
        showDefaultBg = z
    }

    fun setShowSelectedBg(z: Boolean) {
        showSelectedBg = z
    }

    /**
     * Receives the index of the tab that was tapped.
     */
    interface OnTabClickListener {
        fun onTabClick(i: Int)
    }
}
