/*
 * Builds a dialog that hosts a RoomInviteListLayout for the given room, user and channel. The
 * container is emptied first, so the new layout is its only child. Layout type 2 shows a white
 * panel on the right, full height and at most 375dp wide. Every other value shows a bottom sheet
 * with rounded top corners and a fixed height of 400dp.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import kotlin.math.min

class RoomInviteListDialog(
    context: Context,
    private val roomId: Long?,
    private val userId: Long?,
    private val channelId: Int?,
    private val layoutType: Int = 1,
) : BaseBottomDialog(context) {

    init {

        // Clearing first keeps the container from holding anything besides the layout added below.
        findViewById<LinearLayout>(ViewIds.containerLayout).removeAllViews()

        val layout = RoomInviteListLayout(
            context,
            roomId,
            userId,
            channelId,
        )

        when (layoutType) {
            2 -> {
                findViewById<LinearLayout>(ViewIds.roomInviteListRootLayout).setBackgroundColor(
                    AppContext.getColor(R.color.white)
                )
                // Limits the panel width to 375dp or the screen width, whichever is smaller; for
                // example, dpToPx(375)=750 on a 1080px screen gives 750.
                val dialogWidth = min(ScreenUtils.screenWidth(), ListUtils.dpToPx(375))
                window!!.setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                val layoutParam = ViewGroup.LayoutParams(
                    dialogWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                findViewById<LinearLayout>(ViewIds.containerLayout).addView(
                    layout,
                    layoutParam
                )
                // Right gravity with full height shows the list as a side panel rather than a
                // sheet.
                window!!.setGravity(Gravity.RIGHT)
            }
            else -> {
                findViewById<LinearLayout>(ViewIds.roomInviteListRootLayout).setBackgroundResource(
                    R.drawable.shape_border_white_top_radius_12
                )
                // The list is given a fixed 400dp height, while the window keeps its layout from
                // BaseBottomDialog.
                findViewById<LinearLayout>(ViewIds.containerLayout).addView(
                    layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ListUtils.dpToPx(400)
                )
                window!!.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_invite_list_layout
    }
}
