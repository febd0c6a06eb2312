/*
 * Shows one group row with its avatar and name, and a transfer button that opens
 * ChooseNewGroupMasterActivity for that group. setGroupChatListItemBo binds the row and resets it
 * to the untransferred state. setGroupTransfered then swaps the button for the transferred label,
 * but only when the given id matches the bound group.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.ui.activity.group.ChooseNewGroupMasterActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R

class GroupChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    FrameLayout(context, attrs) {
    /**
     * The layout must be inflated here, because every findViewById below relies on its children.
     */
    init {
        inflate(context, R.layout.close_account_tranfer_group_item_view, this)
    }

    /**
     * The bound item is kept so that setGroupTransfered can compare group ids later.
     */
    private var groupChatListItemBo: GroupChatListItemBo? = null
    fun setGroupChatListItemBo(itemBo: GroupChatListItemBo) {

        groupChatListItemBo = itemBo
        findViewById<RoundedImageView>(ViewIds.groupAvatar).let {
            it.loadGroupAvatar(itemBo.groupChatInfo.avatar)
        }

        findViewById<TextView>(ViewIds.groupNameTv).let {
            it.text = itemBo.groupChatInfo.name
        }

        findViewById<TextView>(ViewIds.btnTransferGroup).let {
            // Rebinding always shows the button and hides the label, so a recycled row does not
            // keep another group's transferred state.
            it.setVisible()
            it.setOnQuickClickListener {
                Analytics.trackEvent("6_t_account_cancel_transfer_tap")
                ChooseNewGroupMasterActivity.start(it.context, itemBo.groupChatInfo.gId)
            }
        }

        findViewById<TextView>(ViewIds.transferedTv).let {
            it.setGone()
        }
    }

    fun setGroupTransfered(groupId: Long?) {
        val gid = groupChatListItemBo?.groupChatInfo?.gId
        // A null bound id never matches. For example, bound gId 42 with groupId 42 flips the row,
        // while groupId 7 leaves it unchanged.
        if (gid != null && gid == groupId) {
            findViewById<TextView>(ViewIds.transferedTv).let {
                it.setVisible()
            }
            findViewById<TextView>(ViewIds.btnTransferGroup).let {
                it.setGone()
            }
        }
    }
}
