/*
 * Full-width dropdown popup with a custom-content button and a role button. The init block
 * inflates the layout, wires the clicks and decides whether the custom button shows. The custom
 * button opens one of three content screens chosen by title, or routes customText through
 * UrlRouter. The role button closes the popup and then calls the settable callback. showBelow
 * sizes the popup to the space beneath an anchor and displays it.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvaza.aichat.ui.activity.group.CreatePiaDramaGameContentActivity
import com.cyvaza.aichat.ui.activity.group.CreateTurtleGameContentActivity
import com.cyvaza.aichat.ui.activity.group.CreateUndercoverGameContentActivity
import com.wetoo.aichat.R

class TurtleGameMorePopupWindow(
    private val context: Context,
    private val gameId: Long?,
    private val userId: Long,
    private val type: Int,
    private val ownerId: Long?,
    private val title: String?,
    private val customText: String? = null
) : PopupWindow(context) {

    private val customBtn: TextView
    private val roleBtn: TextView
    var callback: (() -> Unit)? = null

    init {
        val view = View.inflate(context, R.layout.pop_turtle_game_more_layout, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // The transparent background leaves all visuals to the inflated layout.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popupAnimationTop
        update()

        // Tapping the content area closes the popup
        view.findViewById<LinearLayout>(R.id.contentLayout).setOnQuickClickListener {
            dismiss()
        }

        customBtn = view.findViewById(R.id.customBtn)
        roleBtn = view.findViewById(R.id.roleBtn)
        customBtn.setOnQuickClickListener {
            // The native games add their own content on their screens, keyed by the game (title);
            // other games open their custom page.
            when (title) {
                "turtle" -> CreateTurtleGameContentActivity.start(context, gameId, ownerId, title)
                "drama" -> CreatePiaDramaGameContentActivity.start(context, gameId, ownerId, title)
                "undercover" -> CreateUndercoverGameContentActivity.start(context, gameId, ownerId, title)
                else -> UrlRouter.navigateFromTopActivity(customText)
            }
            dismiss()
        }
        val paddingTop: Int
        // The custom button shows only when type is 0, userId is the session user and customText
        // is non-empty. In that case the role button's top padding shrinks to 3dp; in every other
        // case it is 8dp and the custom button is gone.
        if (type == 0) {
            if (userId == SessionManager.getUserId() && !TextUtils.isEmpty(customText)) {
                paddingTop = ListUtils.dpToPx(3)
                customBtn.visible()
            } else {
                paddingTop = ListUtils.dpToPx(8)
                customBtn.gone()
            }
        } else {
            paddingTop = ListUtils.dpToPx(8)
            customBtn.gone()
        }
        roleBtn.setPadding(0, paddingTop, 0, ListUtils.dpToPx(8))
        roleBtn.setOnQuickClickListener {
            // Dismissing first means the callback runs with the popup already closed.
            dismiss()
            callback?.invoke()
        }
    }

    fun showBelow(anchor: View) {
        // On API 24 and later the height becomes the space from the anchor's visible bottom edge
        // to the screen bottom. For example, a 2000px screen with the anchor bottom at 300px gives
        // 1700px. Older versions keep WRAP_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            val screenHeight = anchor.resources.displayMetrics.heightPixels
            val heightAboveAnchor = visibleFrame.bottom
            val bottomMargin = screenHeight - heightAboveAnchor
            height = bottomMargin
        }
        showAsDropDown(anchor)
    }
}
