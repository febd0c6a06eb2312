/*
 * A ViewPager tab strip that restyles its own tabs. A BoxSmartTabProvider builds each tab view.
 * applyProviderStyles copies the colors, sp text sizes, bold flags, backgrounds and corner-mark
 * setting kept here into that provider. Each page selection calls updateTabStyles, which gives the
 * selected tab the selected style and every other tab the default one. Setters here only store
 * values, so call applyProviderStyles before setViewPager builds the tabs, or updateTabStyles to
 * restyle tabs that already exist.
 */
package com.cyvaza.xuecheng.ui.widget.smarttab

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.wetoo.aichat.R

import unnamed.AppContext
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setVisible

class BoxSmartTabLayout : SmartTabLayout {
    private var viewPager: ViewPager? = null

    private var pageCount = 0 // 页面总数

    private var defaultPosition = 0 // 默认的选中位置

    /**
     * The explicit setDefaultBold and setSelectedBold functions below would clash on the JVM with
     * the generated property setters, so these setters are renamed.
     */
    @set:JvmName("assignDefaultBold")
    var defaultBold = false
    var showSelectedBg = false
    var showDefaultBg = false

    /**
     * These are color ints resolved from resources. setSelectedColorId and setDefaultColorId take
     * resource ids, while the setM... forms take color ints.
     */
    var selectedColor = AppContext.getColor(R.color.colorFF6260)
    var defaultColor = AppContext.getColor(R.color.color363B50)
    var selectedTextSize = 14F
    var defaultTextSize = 14F
    @set:JvmName("assignSelectedBold")
    var selectedBold = true

    /**
     * These drawable resource ids are applied only when showSelectedBg or showDefaultBg is true;
     * otherwise the text background is cleared.
     */
    private var selectedBg = R.drawable.shape_border_radius_16_tab
    private var defaultBg = R.drawable.shape_border_radius_16_tab_nol
    var showCornerMark = true

    private var provider: BoxSmartTabProvider? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)


    /**
     * Property initializers run before this body, so the provider receives these field defaults
     * and is installed before any ViewPager is attached.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        provider = BoxSmartTabProvider(context)
        setCustomTabView(provider)
        addPageListener()
    }

    /**
     * Returns null when i is at or past pageCount, so every call returns null before setViewPager
     * or when there is no adapter; a tab that is not a BoxTabItemView also gives null.
     */
    fun getSlideViewAt(i: Int): ImageView? {
        if (i >= pageCount || getTabAt(i) !is BoxTabItemView) {
            return null
        }
        return (getTabAt(i) as BoxTabItemView).slideView
    }

    /**
     * Unlike the other lookups this one is not bounded by pageCount; it searches the tab by id, so
     * it works for any tab layout that contains custom_text.
     */
    fun getTextTabAt(i: Int): TextView? {
        return getTabAt(i)?.findViewById(R.id.custom_text)
    }

    fun getUnCountTvAt(i: Int): TextView? {
        if (i >= pageCount || getTabAt(i) !is BoxTabItemView) {
            return null
        }
        return (getTabAt(i) as BoxTabItemView).unCountTv
    }

    private fun addPageListener() {
        applyProviderStyles()
        // Only selection matters here: scrolling leaves tab styles untouched until a page is
        // actually selected.
        setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(i: Int) {
                updateTabStyles(i)
            }

            override fun onPageScrolled(i: Int, f: Float, i2: Int) {
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
    }

    /**
     * The provider reads these values only while building tab views, so later changes reach
     * existing tabs only through updateTabStyles.
     */
    fun applyProviderStyles() {
        provider?.setSelectedBg(selectedBg)
        provider?.setDefaultBg(defaultBg)
        provider?.setShowSelectedBg(showSelectedBg)
        provider?.setShowDefaultBg(showDefaultBg)
        provider?.setShowCornerMark(showCornerMark)
        provider?.setSelectedColor(selectedColor)
        provider?.setDefaultColor(defaultColor)
        provider?.setSelectedBold(selectedBold)
        provider?.setDefaultBold(defaultBold)
        provider?.setDefaultTextSize(defaultTextSize)
        provider?.setSelectedTextSize(selectedTextSize)
    }

    // Restyles every tab: the one at position i as selected, the rest as default
    fun updateTabStyles(i: Int) {
        if (pageCount <= 0) {
            return
        }
        var index = 0
        // Visits indices 0 to pageCount-1. With pageCount 3 and i 1, tabs 0 and 2 get the default
        // style and tab 1 the selected one; sl then reaches 3 and the method returns. An i outside
        // that range leaves every tab in the default style.
        do {
            val sl = index + 1
            val textTabAt = getTextTabAt(index)
            val slideViewAt = getSlideViewAt(index)
            val unCountTvAt = getUnCountTvAt(index)
            if (index == i) {
                textTabAt?.setTextColor(selectedColor)
                textTabAt?.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
                if (selectedBold) {
                    textTabAt?.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    textTabAt?.setTypeface(Typeface.DEFAULT)
                }
                if (showCornerMark) {
                    slideViewAt?.setVisible()
                } else {
                    slideViewAt?.setGone()
                }
                if (showSelectedBg) {
                    textTabAt?.setBackgroundResource(selectedBg)
                } else {
                    textTabAt?.background = null
                }
                // The selected tab always hides its unread badge, whatever text it holds.
                unCountTvAt?.setInvisible()
            } else {
                textTabAt?.setTextColor(defaultColor)
                textTabAt?.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize)
                if (defaultBold) {
                    textTabAt?.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    textTabAt?.setTypeface(Typeface.DEFAULT)
                }
                if (showCornerMark) {
                    // Unselected tabs keep the corner mark's space but hide it, so the layout does
                    // not shift when the selection moves.
                    slideViewAt?.setInvisible()
                } else {
                    slideViewAt?.setGone()
                }
                if (showDefaultBg) {
                    textTabAt?.setBackgroundResource(defaultBg)
                } else {
                    textTabAt?.background = null
                }
                // An unselected tab shows its badge only when the badge has text; null or empty
                // text keeps it hidden.
                if (TextUtils.isEmpty(unCountTvAt?.text)) {
                    unCountTvAt?.setInvisible()
                } else {
                    unCountTvAt?.setVisible()
                }
            }
            if (sl >= pageCount) {
                return
            }
            index = sl
        } while (true)
    }

    fun setDefaultBold(z: Boolean) {
        defaultBold = z
    }

    fun setDefaultColorId(i: Int) {
        defaultColor = AppContext.getColor(i);
    }

    /**
     * This is forwarded to the provider at once, so it decides which tab is styled as selected the
     * next time tabs are built.
     */
    fun setDefaultPosition(i: Int) {
        defaultPosition = i
        provider?.setSelectedPosition(i)
    }

    fun setSelectedBold(z: Boolean) {
        selectedBold = z
    }

    fun setSelectedColorId(i: Int) {
        selectedColor = AppContext.getColor(i);
    }

    /**
     * pageCount is a snapshot of the adapter's count at this moment; a null adapter gives 0, and
     * later count changes go unseen until this is called again.
     */
    override fun setViewPager(viewPager: ViewPager) {
        super.setViewPager(viewPager)
        this.viewPager = viewPager
        pageCount = viewPager.adapter?.count ?: 0
    }

    /**
     * These accessors only store or return values; tabs are not restyled until applyProviderStyles
     * or updateTabStyles runs.
     */
    fun getMDefaultBg(): Int {
        return defaultBg
    }

    fun setMDefaultBg(i: Int) {
        defaultBg = i
    }

    fun getMDefaultBold(): Boolean {
        return defaultBold
    }

    fun setMDefaultBold(z: Boolean) {
        defaultBold = z
    }

    fun getMDefaultColor(): Int {
        return defaultColor
    }

    fun setMDefaultColor(i: Int) {
        defaultColor = i
    }

    fun getMDefaultTextSize(): Float {
        return defaultTextSize
    }

    fun setMDefaultTextSize(f: Float) {
        defaultTextSize = f
    }

    fun getMSelectedBg(): Int {
        return selectedBg
    }

    fun setMSelectedBg(i: Int) {
        selectedBg = i
    }

    fun getMSelectedBold(): Boolean {
        return selectedBold
    }

    fun setMSelectedBold(z: Boolean) {
        selectedBold = z
    }

    fun getMSelectedColor(): Int {
        return selectedColor
    }

    fun setMSelectedColor(i: Int) {
        selectedColor = i
    }

    fun getMSelectedTextSize(): Float {
        return selectedTextSize
    }

    fun setMSelectedTextSize(f: Float) {
        selectedTextSize = f
    }

    fun getMShowCornerMark(): Boolean {
        return showCornerMark
    }

    fun setMShowCornerMark(z: Boolean) {
        showCornerMark = z
    }

    fun getMShowDefaultBg(): Boolean {
        return showDefaultBg
    }

    fun setMShowDefaultBg(z: Boolean) {
        showDefaultBg = z
    }

    fun getMShowSelectedBg(): Boolean {
        return showSelectedBg
    }

    fun setMShowSelectedBg(z: Boolean) {
        showSelectedBg = z
    }
}
