/*
 * A drop-down popup for picking up to 20 tags, whose ids are passed to onConfirmListener.
 * Recommended tags load one page at a time into recommendTagsLayout. Tapping one toggles it in
 * currentTagsLayout, and updateViewState keeps the empty tip and the recommended selection in
 * step. On confirm, the chosen tags are stored in pendingTags, and showAt restores them the next
 * time the popup opens. While the popup is shown, a dimmed overlay sits in the activity's decor
 * view, and the dismiss listener removes it.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.aichat.widget.CurrentGroupTagsLayout
import com.cyvaza.aichat.widget.RecommendGroupTagsLayout
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

class HotGroupFilterPopWindow(val activity: Activity) : PopupWindow(activity) {

    /**
     * Added to the decor view in showAt and removed on dismiss; holds one dimmed view over the
     * bottom half of the screen.
     */
    private val overlayContainer: FrameLayout
    private val currentTagsLayout: CurrentGroupTagsLayout
    private val recommendTagsLayout: RecommendGroupTagsLayout
    private val emptyTipView: View
    private val hotGroupContainer: View

    /**
     * Tags from the last confirm. showAt reloads currentTagsLayout from this list, so edits made
     * without pressing OK are dropped on reopen.
     */
    private var pendingTags: List<UserTagBo>? = null
    /**
     * Cursor sent for the next page of recommended tags; replaced after each successful load.
     */
    private var nextPageCursor: String

    /**
     * Set while a tag request is pending so refresh taps don't overlap; cleared in setOnFinish
     * whatever the result.
     */
    private var requesting = false
    private var selectedTagIds: List<Long>? = null

    var onConfirmListener: OnConfirmListener? = null


    init {
        val mContentView = View.inflate(activity, R.layout.hot_group_filter_layout, null)
        setContentView(mContentView)
        overlayContainer = FrameLayout(activity)
        // Dim view as wide as the screen, half the screen tall and pinned to the bottom of the
        // overlay.
        View(activity).also {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() / 2
            )
            params.gravity = Gravity.BOTTOM
            it.setBackgroundColor(activity.resources.getColor(R.color.color0B111C_50))
            overlayContainer.addView(it, params)
        }
        // Any dismissal removes the overlay, so it never outlives the popup.
        setOnDismissListener { removeOverlay() }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Transparent background, so only the inflated layout is drawn.
        setBackgroundDrawable(ColorDrawable(0))
        animationStyle = R.style.popupAnimationTop
        update()
        currentTagsLayout = mContentView.findViewById(R.id.currentGroupTagsLayout)
        currentTagsLayout.setTagNameList(mutableListOf())
        recommendTagsLayout = mContentView.findViewById(R.id.recommendGroupTagsLayout)
        recommendTagsLayout.setTagNameList(mutableListOf())
        recommendTagsLayout.setSelectedMode(true)
        emptyTipView = mContentView.findViewById(R.id.emptyTagsTipView)
        hotGroupContainer = mContentView.findViewById(R.id.hotGroupContainerLayout)
        // Consumes taps on the content panel so they don't reach the root layout's dismiss handler
        // below.
        hotGroupContainer.setOnQuickClickListener {
            //阻止点击
        }
        mContentView.findViewById<View>(R.id.hotGroupRootLayout).setOnQuickClickListener {
            dismiss()
        }
        // Reset clears only the working selection; pendingTags keeps the last confirmed tags until
        // OK is pressed.
        mContentView.findViewById<TextView>(R.id.btnReset).setOnQuickClickListener {
            currentTagsLayout.setTagNameList(ArrayList())
            updateViewState()
            Analytics.trackEvent("5_t_group_list_filter_reset")
        }
        // The selection is read after dismiss(); dismissing only removes the overlay, so the
        // current tags are still there to snapshot.
        mContentView.findViewById<TextView>(R.id.btnOk).setOnQuickClickListener {
            dismiss()
            pendingTags = currentTagsLayout.getTagList()
            selectedTagIds = currentTagsLayout.getTagIdList()
            onConfirmListener?.onConfirm(selectedTagIds)
            Analytics.trackEvent("5_t_group_list_filter_ok_tap")
        }
        // Loads the next page using the stored cursor; ignored while a request is pending.
        mContentView.findViewById<View>(R.id.refreshTagsLayout).setOnQuickClickListener {
            Analytics.trackEvent("5_t_group_list_filter_tags_renew")
            requestRecommendTags()
        }
        recommendTagsLayout.setOnTagViewClickListener(object :
            TagLayout.OnTagViewClickListener {
            override fun onTagClick(tagBo: UserTagBo?) {
                tagBo?.let { toggleTag(it) }
            }
        })

        currentTagsLayout.setOnRemoveViewClickListener(object :
            TagLayout.OnRemoveViewClickListener {
            // Refreshes the empty tip and the recommended-tag selection after a tag is removed
            // from the current list.
            override fun onRemoveTag(tagBo: UserTagBo) {
                Analytics.trackEvent("5_t_group_list_filter_tag_deselect")
                updateViewState()
            }
        })
        requestRecommendTags()
        nextPageCursor = ""
    }

    /**
     * Removes the tag if it is already selected, otherwise adds it. Adding stops with a toast once
     * 20 tags are selected, so a tap on a 21st new tag changes nothing.
     */
    private fun toggleTag(tagBo: UserTagBo) {
        if (currentTagsLayout._containsTag(tagBo)) {
            Analytics.trackEvent("5_t_group_list_filter_tag_deselect")
            currentTagsLayout.removeTag(tagBo)
        } else {
            if (currentTagsLayout.getTagCount() >= 20) {
                ToastUtils.show(activity, "标签数量超过上限")
                return
            }
            Analytics.trackEvent("5_t_group_list_filter_tag_select")
            currentTagsLayout.addTag(tagBo)
        }
        updateViewState()
    }

    /**
     * Loads one page of recommended tags with the saved cursor and passes a non-null list to
     * recommendTagsLayout.setTagList. A null list leaves the shown tags as they are. Errors show
     * the server message as a toast.
     */
    private fun requestRecommendTags() {
        if (requesting) {
            return
        }
        requesting = true
        httpRequest<HttpResult<HttpListBo<UserTagBo>>>({
            setLoader {
                GroupChatApiRequest.getUserLabelList(nextPageCursor)
            }
            setOnFinish {
                requesting = false
            }
            setOnSuccess {
                // A null next cursor becomes empty, so the following refresh sends an empty
                // cursor.
                nextPageCursor = it.data.next.orEmpty()
                it.data.list?.let(recommendTagsLayout::setTagList)
            }
            setOnError { _, msg ->
                ToastUtils.show(activity, msg)
            }
        })
    }

    /**
     * Shows either the selected tags or the empty tip, depending on the count, then marks the same
     * tags as selected in the recommended layout.
     */
    private fun updateViewState() {
        if (currentTagsLayout.getTagCount() > 0) {
            currentTagsLayout.setVisible()
            emptyTipView.setGone()
        } else {
            currentTagsLayout.setGone()
            emptyTipView.setVisible()
        }
        recommendTagsLayout.setSelectedTagList(currentTagsLayout.getTagList())
    }

    /**
     * Fits the popup to the space below the anchor, restores the last confirmed tags, shows it as
     * a drop-down and adds the dim overlay.
     */
    fun showAt(anchor: View) {
        // Display cutout values are only logged; they do not change the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val displayCutout = ActivityTracker.topActivity?.window?.decorView?.rootWindowInsets?.displayCutout
            Logger.log("cutout: $displayCutout ---> ${ActivityTracker.topActivity}")
            displayCutout?.also {
                Logger.log("safeInset: ${it.safeInsetTop} --> ${it.safeInsetBottom}")
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // Space below the anchor, for example 2340 px screen height minus an anchor bottom of
            // 300 gives 2040. The panel is capped at 463 dp and otherwise fills the popup. Below
            // API N, height stays WRAP_CONTENT.
            val topHeight = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = topHeight
            // 调整container高度
            val maxHeight = ListUtils.dpToPx(463)
            Logger.log("topHeight: $topHeight --> maxHeight: $maxHeight")
            if (topHeight > maxHeight) {
                hotGroupContainer.layoutParams.also {
                    it as FrameLayout.LayoutParams
                    it.height = maxHeight
                    hotGroupContainer.layoutParams = it
                }
            } else {
                hotGroupContainer.layoutParams.also {
                    it as FrameLayout.LayoutParams
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                    hotGroupContainer.layoutParams = it
                }
            }
        }
        // With no confirm yet, the popup opens with an empty selection.
        pendingTags?.let {
            currentTagsLayout.setTagList(it)
        } ?: currentTagsLayout.setTagList(mutableListOf())
        updateViewState()
        showAsDropDown(anchor)

        // addView throws if the overlay already has a parent; the error is only printed and the
        // popup stays shown.
        try {
            val decorView = activity.window.decorView as ViewGroup
            decorView.addView(overlayContainer)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Removing a view that is not a child of the decor view does nothing, so repeated dismissals
     * are harmless.
     */
    private fun removeOverlay() {
        val decorView = activity.window.decorView as ViewGroup
        decorView.removeView(overlayContainer)
    }

    /**
     * Receives the ids of the confirmed tags; may be an empty list after a reset.
     */
    fun interface OnConfirmListener {
        fun onConfirm(tagIds: List<Long>?)
    }

    companion object

}
