/*
 * Stateless objects that let Java code call the Kotlin view extensions as static methods. Every
 * member is @JvmStatic and passes its arguments on unchanged. Several names in each object lead to
 * the same extension, so hide and gone behave the same, as do visible and show.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/*
 * The view helpers of ViewExtensions.kt under the object names other files call them through.
 */
object ViewExt {
    @JvmStatic fun gone(view: View) = view.setGone()
    /**
     * Same as gone: both call setGone.
     */
    @JvmStatic fun hide(view: View) = view.setGone()
    @JvmStatic fun visible(view: View) = view.setVisible()
    @JvmStatic fun show(view: View) = view.setVisible()
    @JvmStatic fun invisible(view: View) = view.setInvisible()
    @JvmStatic fun isVisible(view: View): Boolean = view.isVisible()

    @JvmStatic @JvmOverloads
    fun <T : View> click(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> onClick(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> clickWithTrigger(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> setOnClick(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> setThrottleClick(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    /**
     * The drawable (resource, 0 = none) on the left of the text.
     */
    @JvmStatic fun setDrawable(view: TextView, leftRes: Int) = view.setCompoundDrawablesRes(left = leftRes)

    @JvmStatic @JvmOverloads
    fun addGridSpacing(view: RecyclerView, spaceRes: Int = 0, topSpaceRes: Int = 0, includeEdge: Boolean = false, index: Int = -1) =
        view.addSpaceDecoration(spaceRes, topSpaceRes, includeEdge, index)
}

/**
 * The same forwarding as ViewExt under another object name, with a few more aliases for setGone
 * and setOnQuickClickListener.
 */
object ViewExtKt {
    @JvmStatic fun gone(view: View) = view.setGone()
    @JvmStatic fun hide(view: View) = view.setGone()
    @JvmStatic fun hideView(view: View) = view.setGone()
    @JvmStatic fun visible(view: View) = view.setVisible()
    @JvmStatic fun show(view: View) = view.setVisible()
    @JvmStatic fun invisible(view: View) = view.setInvisible()
    @JvmStatic fun isVisible(view: View): Boolean = view.isVisible()

    @JvmStatic @JvmOverloads
    fun <T : View> click(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> clickWithTrigger(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> clickDelayed(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> setOnClick(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> setOnClickDefault(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)
}

/**
 * A third object for the same forwarding; it has no invisible or isVisible helper.
 */
object ViewUtils {
    @JvmStatic fun gone(view: View) = view.setGone()
    @JvmStatic fun hide(view: View) = view.setGone()
    @JvmStatic fun visible(view: View) = view.setVisible()
    @JvmStatic fun show(view: View) = view.setVisible()

    @JvmStatic @JvmOverloads
    fun <T : View> onClick(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    @JvmStatic @JvmOverloads
    fun <T : View> setClickListener(view: T, intervalMillis: Long = 300L, event: (view: T) -> Unit) = view.setOnQuickClickListener(intervalMillis, event)

    /**
     * Drawable resources (0 = none) around the text.
     */
    @JvmStatic
    fun setCompoundDrawables(view: TextView, left: Int, top: Int, right: Int, bottom: Int) =
        view.setCompoundDrawablesRes(left, top, right, bottom)

    /**
     * Only the two spacing resources are passed, so the remaining settings take the extension's
     * own defaults.
     */
    @JvmStatic
    fun addGridSpace(view: RecyclerView, spaceRes: Int, topSpaceRes: Int) = view.addSpaceDecoration(spaceRes, topSpaceRes)
}
