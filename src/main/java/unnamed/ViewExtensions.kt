/*
 * Kotlin extension helpers for views, text views and recycler views, which Java sees under the
 * class name ViewExtensions. Click throttling keeps the last accepted click time in a view tag,
 * and the visibility setters write View.visibility. The highlight functions first collect the
 * ranges that fit in the text, then pass them to SpanTextBuilder for colour and click spans and
 * set LinkMovementHelper as the movement method. The one-line functions at the end are aliases
 * that forward their arguments to these helpers.
 */
@file:JvmName("ViewExtensions")

package unnamed

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.common.bo.AtUser
import com.cyvaza.common.bo.HighText

/**
 * Ignores clicks that come within [intervalMillis] of the last accepted one;
 * the last accepted click time is kept in the view's tag.
 */
fun <T : View> T.setOnQuickClickListener(
    intervalMillis: Long = 300L,
    event: (view: T) -> Unit
) {
    this.setOnClickListener {
        // A view with no tag yet counts as last clicked at time 0, so its first click passes; a
        // tag that is not a Long blocks every click.
        val tag = this.getTag(R.id.view_quick_click_tag) ?: 0L
        // The time is updated only on accepted clicks. With 300 ms and clicks at 1000, 1200 and
        // 1350 ms, the first and third are accepted: 200 ms is too soon, but 350 ms passes.
        if (tag is Long && intervalMillis <= System.currentTimeMillis() - tag) {
            this.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            event(this)
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $intervalMillis 毫秒"
            )
        }
    }
}
fun View.isVisible(): Boolean = visibility == View.VISIBLE
fun View.isGone(): Boolean = visibility == View.GONE
fun View.isInvisible(): Boolean = visibility == View.INVISIBLE
fun View.isTouchInside(
    ev: MotionEvent,
    parent: View? = null
): Boolean {
    var click = false
    val location = intArrayOf(0, 0)
    // The view's box comes from its window position, made relative to parent when one is given, so
    // ev must be in window coordinates, or in the parent's coordinates, to match.
    this.getLocationInWindow(location)
    var left = location[0]
    var top = location[1]
    if (null != parent) {
        val pLocation = intArrayOf(0, 0)
        parent.getLocationInWindow(pLocation)
        left -= pLocation[0]
        top -= pLocation[1]
    }
    val right: Int = left + this.width
    val bottom: Int = top + this.height
    // Strict comparisons put points on the edges outside: a view at left 100 with width 50 accepts
    // x only between 100 and 150, exclusive.
    if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
        click = true
    }
    return click
}
fun View.setGone() {
    visibility = View.GONE
}
fun View.setInvisible() {
    visibility = View.INVISIBLE
}
fun View.setVisible() {
    visibility = View.VISIBLE
}
fun View.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) {
        this.setVisible()
    } else {
        this.setGone()
    }
}
fun View.setGoneOrVisible(isGone: Boolean) {
    if (isGone) {
        this.setGone()
    } else {
        this.setVisible()
    }
}
/**
 * The defaults read the current drawables, so any side left out keeps what it had; all four sides
 * get their intrinsic bounds.
 */
fun TextView.setCompoundDrawables(
    left: Drawable? = compoundDrawables[0],
    top: Drawable? = compoundDrawables[1],
    right: Drawable? = compoundDrawables[2],
    bottom: Drawable? = compoundDrawables[3]
) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
/**
 * Here a side left out is 0, which clears that side's drawable, unlike setCompoundDrawables.
 */
fun TextView.setCompoundDrawablesRes(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
/**
 * 高亮设置，兼容 nickname
 */
fun TextView.setAtAndHighText(
    text: String?,
    atList: List<AtUser>?,
    highList: List<HighText>?,
    defaultColor: Int,
    onAtClick: ((user: AtUser) -> Unit)? = null,
    onHighClick: ((text: HighText) -> Unit)? = null
) {
    // Null or empty text is set as it is, and text with no valid range is set without spans.
    if (TextUtils.isEmpty(text)) {
        setText(text)
        return
    }
    val ranges = buildAtAndHighRanges(text!!, atList, highList)
    if (ranges.isEmpty()) {
        setText(text)
        return
    }
    applyAtAndHighSpans(text, ranges, defaultColor, onAtClick, onHighClick)
}
private fun buildAtAndHighRanges(
    text: String,
    atList: List<AtUser>?,
    highList: List<HighText>?
): List<SpanTextBuilder.HighlightSpan> {
    val ranges = arrayListOf<SpanTextBuilder.HighlightSpan>()
    /* dealAtRanges */
    atList?.forEach { user ->
        val start = user.start
        // A range is start plus length and is dropped when it falls outside the text: in a
        // 10-character text, start 8 with length 3 ends at 11 and is skipped.
        val end = start + user.length
        if (start >= 0 && end <= text.length) {
            val highlightText = text.substring(start, end)
            // Mentions and highlights both go in the fourth argument, which is read later as
            // range.data to choose the click callback; overlapping ranges are kept.
            val range = SpanTextBuilder.HighlightSpan(highlightText, start, end, user, null)
            ranges.add(range)
        }
    }
    /* dealHighRanges */
    highList?.forEach { obj ->
        val start = obj.start
        val end = start + obj.length
        if (start >= 0 && end <= text.length) {
            val highlightText = text.substring(start, end)
            val range = SpanTextBuilder.HighlightSpan(highlightText, start, end, obj, null)
            ranges.add(range)
        }
    }
    return ranges
}
private fun TextView.applyAtAndHighSpans(
    text: String,
    ranges: List<SpanTextBuilder.HighlightSpan>,
    defaultColor: Int,
    onAtClick: ((user: AtUser) -> Unit)?,
    onHighClick: ((text: HighText) -> Unit)?
) {
    val builder = SpanTextBuilder(text)
    ranges.forEach { range ->
        builder.setDefaultColor(defaultColor, range)
        builder.setClickListener(range, object : OnSpanClickListener {
            override fun onClick(widget: View) {
                // The click goes to onAtClick or onHighClick by the type of the stored object; if
                // that callback is null, the click does nothing.
                if (range.data is AtUser) {
                    onAtClick?.invoke(range.data as AtUser)
                } else if (range.data is HighText) {
                    onHighClick?.invoke(range.data as HighText)
                }
            }
        })
    }
    this.text = builder.build()
    this.movementMethod = LinkMovementHelper.getInstance()
}

fun TextView.setHighText(
    text: String?,
    highList: List<HighText>?,
    defaultColor: Int,
    onHighClick: ((text: HighText) -> Unit)? = null,
    underlined: Boolean = false,
    showHighTextColor: Boolean = false,
) {
    // Unlike setAtAndHighText, a null or empty highlight list returns early with plain text.
    if (TextUtils.isEmpty(text) || highList.isNullOrEmpty()) {
        setText(text)
        return
    }
    val ranges = buildHighRanges(text!!, highList)
    if (ranges.isEmpty()) {
        setText(text)
        return
    }
    applyHighTextSpans(text, ranges, defaultColor,
        onHighClick, underlined, showHighTextColor)
}

private fun buildHighRanges(
    text: String,
    highList: List<HighText>
): List<SpanTextBuilder.HighlightSpan> {
    val ranges = arrayListOf<SpanTextBuilder.HighlightSpan>()
    highList.forEach {
        val start = it.start
        val end = start + it.length
        if (start >= 0 && end <= text.length) {
            val highlightText = text.substring(start, end)
            // Here the HighText goes in the fifth argument, which applyHighTextSpans reads as
            // range.highText.
            val range = SpanTextBuilder.HighlightSpan(highlightText, start, end, null, it)
            ranges.add(range)
        }
    }
    return ranges
}

private fun TextView.applyHighTextSpans(
    text: String,
    ranges: List<SpanTextBuilder.HighlightSpan>,
    defaultColor: Int,
    onHighClick: ((text: HighText) -> Unit)?,
    underlined: Boolean,
    showHighTextColor: Boolean
) {
    val builder = SpanTextBuilder(text)
    ranges.forEach { range ->
        if (showHighTextColor) {
            val color = range.highText?.color
            // With showHighTextColor set, each range uses only its own colour, and only if that
            // colour starts with '#'; other ranges get no colour span, and defaultColor is not
            // used. Color.parseColor throws on a '#' value it cannot parse, such as "#12".
            if (!color.isNullOrEmpty() && color.startsWith("#")) {
                builder.spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor(color)), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            builder.setDefaultColor(defaultColor, range)
        }
        builder.setClickListener(range, object : OnSpanClickListener {
            override fun onClick(widget: View) {
                // buildHighRanges fills highText for every range it creates, and this listener
                // reads it.
                onHighClick?.invoke(range.highText!!)
            }
        })
    }
    this.text = builder.build()
    this.movementMethod = LinkMovementHelper.getInstance()
}

/**
 * RecyclerView Decoration
 */
fun RecyclerView.addSpaceDecoration(
    space: Int = 0,
    topSpace: Int = 0,
    includeEdge: Boolean = false,
    index: Int = -1,
): GridSpacingItemDecoration {
    // Adds the decoration at index, where -1 appends it after the existing ones, and returns it so
    // the caller can remove it later.
    return GridSpacingItemDecoration(this.context, space, topSpace, includeEdge).apply {
        addItemDecoration(this, index)
    }
}
fun RecyclerView.addSpaceDecorationNoContext(
    space: Int = 0,
    topSpace: Int = 0,
    includeEdge: Boolean = false,
    index: Int = -1,
): GridSpacingItemDecoration {
    // Same as addSpaceDecoration, but the decoration is built without the view's context.
    return GridSpacingItemDecoration(space, topSpace, includeEdge).apply {
        addItemDecoration(this, index)
    }
}

/*
 * The names other files use for the helpers above.
 */
fun View.gone() = setGone()

fun View.hide() = setGone()

fun View.hideView() = setGone()

fun View.visible() = setVisible()

fun View.show() = setVisible()

fun View.visibleEx() = setVisible()

fun View.invisible() = setInvisible()

/**
 * JvmOverloads gives Java callers an overload without intervalMillis, which then uses 300 ms; the
 * aliases below do the same.
 */
@JvmOverloads
fun <T : View> T.click(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.onClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.bindClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.onQuickClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.singleClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.clickWithTrigger(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.setOnClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.setOnClickThrottled(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.setSingleClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

@JvmOverloads
fun <T : View> T.setOnSingleClick(intervalMillis: Long = 300L, event: (view: T) -> Unit) = setOnQuickClickListener(intervalMillis, event)

/**
 * Spacing given as dimension resources, as addSpaceDecoration.
 */
@JvmOverloads
fun RecyclerView.addGridSpacing(spaceRes: Int = 0, topSpaceRes: Int = 0, includeEdge: Boolean = false, index: Int = -1) =
    addSpaceDecoration(spaceRes, topSpaceRes, includeEdge, index)

/**
 * Forwards its values unchanged to addSpaceDecoration, as addGridSpacing does.
 */
@JvmOverloads
fun RecyclerView.addSpacingDecoration(spaceRes: Int = 0, topSpaceRes: Int = 0, includeEdge: Boolean = false, index: Int = -1) =
    addSpaceDecoration(spaceRes, topSpaceRes, includeEdge, index)
