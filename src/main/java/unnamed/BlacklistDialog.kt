/*
 * A bottom dialog whose init sizes its window, then puts a GroupBlackListLayout inside the root
 * frame of the inflated layout.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

/**
 * The group's blacklist in a bottom sheet, 60% of the screen high: GroupBlackListLayout loads
 * the list and lets a manager take members off it.
 */
class BlacklistDialog(context: Context, groupId: Long?) : BaseBottomDialog(context) {

    init {
        // The window is sized in code after inflation. On a 2000-pixel screen, 0.6f gives 1200
        // pixels, and toInt drops any fraction.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.6f).toInt())
        findViewById<FrameLayout>(R.id.rootLayout).addView(GroupBlackListLayout(context, groupId))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_black_list_layout
    }
}
