/*
 * Vertical LinearLayout that wraps tags into horizontal rows. setTagList rebuilds every row from
 * scratch: it creates one view per tag, plus an add entry when shouldShowAddView() is true,
 * measures each view and starts a new row once the running width would pass the screen width.
 * addTag, removeTag and setTagNameList all go through setTagList. Selection is kept in a separate
 * list and applied by _updateSelection, which matches each view's tag object against it. Clicks go
 * to the add listener or the tag listener.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserTagBo
import com.wetoo.aichat.R
import java.util.ArrayList

/**
 * @Desc 标签
 */
open class TagLayout : LinearLayout {
    /**
     * The current tags, not counting the add entry; setTagList replaces it with a new list each
     * time.
     */
    var mTagList: MutableList<UserTagBo> = ArrayList()
    /**
     * Every view built by the last setTagList, the add view included; each one's tag holds its
     * UserTagBo.
     */
    private val tagViews = ArrayList<View>()

    /**
     * Matched with contains, so selection follows UserTagBo equality.
     */
    private val selectedTagList = ArrayList<UserTagBo>()
    /**
     * Only decides whether setTagList reapplies the selection after a rebuild; setSelectedTagList
     * applies it in either mode.
     */
    private var selectedMode = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        // The divider between rows provides the vertical spacing.
        dividerDrawable = resources.getDrawable(R.drawable.ll_divider_v_12)
    }

    open fun getTagViewHeight(): Int {
        return JsonUtils.dpToPx(32);
    }

    /**
     * Counted once per row in the width check of setTagList, as horizontal space that tags cannot
     * use.
     */
    open fun getLeftRightPadding(): Int {
        return JsonUtils.dpToPx(32);
    }

    @Suppress("FunctionName")
    fun _createRow(): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        val p = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        p.gravity = Gravity.LEFT
        row.showDividers = SHOW_DIVIDER_MIDDLE
        // The divider between tags in a row provides the horizontal spacing.
        row.dividerDrawable = resources.getDrawable(R.drawable.ll_divider_h_8);
        row.layoutParams = p;
        return row
    }

    /**
     * 复写该方法来自定义标签的样式
     */
    @Suppress("FunctionName")
    open fun createTagView(tagBo: UserTagBo): View {
        // Despite its name, maxW is the 20 dp padding on each side of the text.
        val maxW = JsonUtils.dpToPx(20)
        val tv = TextView(context)
        val p = LayoutParams(LayoutParams.WRAP_CONTENT, getTagViewHeight())
        p.gravity = Gravity.CENTER
        tv.setPadding(maxW, 0, maxW, 0)
        tv.setBackgroundResource(R.drawable.user_tag_selector)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        tv.setTextColor(resources.getColorStateList(R.color.user_tags_text_color));
        tv.setSingleLine()
        tv.text = tagBo.tagName
        tv.gravity = Gravity.CENTER
        tv.layoutParams = p
        return tv
    }

    open fun _createEditView(): View {
        val container = FrameLayout(context)
        val p = LayoutParams(LayoutParams.WRAP_CONTENT, getTagViewHeight())
        val maxW = JsonUtils.dpToPx(20)
        container.setPadding(maxW, 0, maxW, 0)
        container.setBackgroundResource(R.drawable.shape_f4f5f8_100)
        container.layoutParams = p

        val tv = TextView(context)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tv.setTextColor(resources.getColor(R.color.color898E96))
        tv.text = TEXT_EDIT
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag_edit_icon, 0, 0, 0)
        tv.compoundDrawablePadding = JsonUtils.dpToPx(3)
        tv.gravity = Gravity.CENTER
        val tvP = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        tvP.gravity = Gravity.CENTER
        tv.layoutParams = tvP

        container.addView(tv)
        return container
    }

    /**
     * Compares names only, so a tag with the same name but another id counts as present;
     * TextUtils.equals also treats two null names as equal.
     */
    fun _containsTag(tagBo: UserTagBo): Boolean {
        for (s in mTagList) if (TextUtils.equals(tagBo.tagName, s.tagName)) return true
        return false
    }

    fun _updateSelection() {
        for (tv in tagViews) {
            // Every view in tagViews had its tag set to a UserTagBo in setTagList, which this cast
            // depends on.
            val tagBo = tv.tag as UserTagBo
            tv.isSelected = selectedTagList.contains(tagBo)
        }
    }

    open fun shouldShowAddView(): Boolean = false

    fun setSelectedMode(selectedMode: Boolean) {
        this.selectedMode = selectedMode
    }

    /**
     * The list is copied, so later changes to the caller's list do not alter the selection.
     */
    fun setSelectedTagList(selectedTagList: List<UserTagBo>) {
        this.selectedTagList.clear()
        this.selectedTagList += selectedTagList
        _updateSelection()
    }

    fun getTagNameList(): List<String> = ArrayList<String>().apply { mTagList.forEach { add(it.tagName) } }

    fun setTagNameList(tagNameList: List<String>) {
        val tagList = ArrayList<UserTagBo>().apply {
            for (name in tagNameList) {
                // Tags built from names get id 0, so getTagIdList returns zeros for them.
                add(UserTagBo(0L, name))
            }
        }
        setTagList(tagList)
    }

    /**
     * 如果是要变换选中状态的，请使用setSelectedTagList()会更方便
     */
    fun setTagList(tagList: List<UserTagBo>) {
        // Assigning a new list before copying matters because removeTag passes mTagList itself;
        // clearing it in place would empty the source before the copy.
        mTagList = ArrayList()
        mTagList.addAll(tagList)
        removeAllViews()
        tagViews.clear()
        // A row is attached only when its first view is added, so an empty list with no add entry
        // leaves the layout empty.
        var currentRow: LinearLayout? = _createRow()
        val shouldShowAdd = shouldShowAddView()

        val list: MutableList<UserTagBo> = ArrayList()
        list += tagList
        // The add entry, with id -1, goes last; it gets a view in tagViews but never enters
        // mTagList.
        if (shouldShowAdd) list.add(UserTagBo(-1L, TEXT_ADD, 0, true))

        val leftRightPadding = getLeftRightPadding()
        var lineWidth: Int = leftRightPadding //start left padding
        val tagPadding = JsonUtils.dpToPx(8)
        // The wrap limit is the screen width, not this view's width.
        val maxWidth = ScreenUtils.getScreenWidth()

        for (tagBo in list) {
            val addView = tagBo.isAddView
            val tv = if (addView) _createEditView() else createTagView(tagBo)
            tv.tag = tagBo
            tagViews.add(tv)
            // The click target is decided from isAddView, so the add entry never reaches the tag
            // listener.
            tv.setOnQuickClickListener {
                if (tagBo.isAddView) {
                    onAddViewClickListener?.onAddClick()
                } else {
                    onTagViewClickListener?.onTagClick(tagBo)
                }
            }

            // Measuring with UNSPECIFIED gives each view its natural single-line width.
            tv.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val width = tv.measuredWidth
            // The first view of a row is always placed, even if it is wider than the screen.
            if (currentRow!!.childCount == 0) {
                currentRow.addView(tv)
                addView(currentRow)
                lineWidth += width
                continue
            }

            lineWidth += width
            lineWidth += tagPadding
            // Take a 1080 px screen, 96 px padding and a 24 px gap, with tags 300 px wide. The
            // totals run 396, 720 and 1044, and those three share a row. A fourth tag would reach
            // 1368, so it starts a new row.
            if (lineWidth <= maxWidth) {
                currentRow.addView(tv)
            } else {
                currentRow = _createRow()
                currentRow.addView(tv)
                addView(currentRow)
                // A new row counts only the padding and its first tag; the gap is added from the
                // next tag on.
                lineWidth = width + leftRightPadding
            }
        }
        if (selectedMode) _updateSelection()
    }

    fun getTagIdList(): List<Long> = getTagList().map { it.tagId }

    fun getTagCount(): Int = mTagList.size

    /**
     * A tag whose name is already present is ignored.
     */
    fun addTag(tagBo: UserTagBo) {
        if (_containsTag(tagBo)) return
        val tagList = getTagList()
        tagList.add(tagBo)
        setTagList(tagList)
    }

    fun removeTag(tagBo: UserTagBo) {
        // Removal uses equality, unlike addTag's name check. The listener is told only after the
        // rows have been rebuilt.
        if (mTagList.contains(tagBo)) {
            mTagList.remove(tagBo)
            setTagList(mTagList)
            onRemoveViewClickListener?.onRemoveTag(tagBo)
        }
    }

    /**
     * Returns a copy; changing it does not touch the layout until it is passed back to setTagList.
     */
    fun getTagList(): MutableList<UserTagBo> {
        val m: MutableList<UserTagBo> = ArrayList()
        m += mTagList
        return m
    }

    fun getOnTagViewClickListener(): OnTagViewClickListener? = onTagViewClickListener

    fun getOnRemoveViewClickListener(): OnRemoveViewClickListener? = onRemoveViewClickListener

    fun getOnAddViewClickListener(): OnAddViewClickListener? = onAddViewClickListener

    fun setOnTagViewClickListener(onTagViewClickListener: OnTagViewClickListener?) {
        this.onTagViewClickListener = onTagViewClickListener
    }

    fun setOnRemoveViewClickListener(onRemoveViewClickListener: OnRemoveViewClickListener?) {
        this.onRemoveViewClickListener = onRemoveViewClickListener
    }

    fun setOnAddViewClickListener(onAddViewClickListener: OnAddViewClickListener?) {
        this.onAddViewClickListener = onAddViewClickListener
    }

    interface OnTagViewClickListener {
        fun onTagClick(tagBo: UserTagBo?)
    }

    interface OnRemoveViewClickListener {
        fun onRemoveTag(tagBo: UserTagBo)
    }

    interface OnAddViewClickListener {
        fun onAddClick()
    }

    private var onTagViewClickListener: OnTagViewClickListener? = null
    private var onRemoveViewClickListener: OnRemoveViewClickListener? = null
    private var onAddViewClickListener: OnAddViewClickListener? = null

    companion object {
        const val TEXT_ADD = "添加"
        const val TEXT_EDIT = "编辑"
    }
}
