/*
 * Bottom dialog that hosts a GroupActListLayout in place of its rootLayout content, sized to 60%
 * of screen height. The list's callbacks close the dialog on a create click, and swap the content
 * background depending on whether the list is empty. From construction onward the dialog observes
 * the "delete_group_act_event" bus and forwards each deletion to the list. dismiss unregisters
 * that observer, so an instance that is built but never dismissed keeps receiving events. refresh,
 * dispatchEvent and selectItem only delegate to the list.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.dialog_group_act_list_layout.*

class GroupActListDialog(
    context: Context,
    val conversationId: Long,
    val chatType: Int,
    val groupInfo: GroupChatInfoBo?
) : BaseBottomDialog(context) {

    // Held in a field so that dismiss can remove this same instance; a fresh lambda would not
    // match the registered observer.
    private val deleteEventObserver = Observer<GroupActDeleteEvent> {
        handleDeleteEvent(it)
    }

    private val actListView: GroupActListLayout

    init {
        // Height is 60% of ScreenUtils.getScreenHeight(); e.g. 2000 gives 1200 px.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.6f).toInt())
        actListView = GroupActListLayout(context, null, conversationId, chatType, groupInfo).also {
            it.onGroupActCreateClick = {
                dismiss()
            }
            it.onGroupActListClick = { isEmpty ->
                val bg =
                    if (isEmpty) R.drawable.shape_white_top_12 else R.drawable.shape_border_f4f5f8_top_radius_12
                dialogGroupActContentLayout.setBackgroundResource(bg)
            }
        }
        // Clears whatever the inflated layout put in rootLayout, so the list view is its only
        // child.
        rootLayout.removeAllViews()
        rootLayout.addView(actListView)
        // observeForever is not bound to any lifecycle, so delivery continues until removeObserver
        // runs in dismiss.
        LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java)
            .observeForever(deleteEventObserver)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_act_list_layout
    }

    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java)
            .removeObserver(deleteEventObserver)
    }

    fun getActTips(): List<GroupActTipsBo> = actListView.datas
    fun refresh() {
        actListView.refresh()
    }

    fun dispatchEvent(event: GroupActEvent) {
        actListView.setEvent(event)
    }

    private fun handleDeleteEvent(it: GroupActDeleteEvent) {
        // Passes a no-op callback, so the emptiness result of a deletion is ignored here and the
        // background is not changed by this path.
        actListView.removeGroupAct(it, EmptyBooleanCallback)
    }

    fun selectItem(index: Int) {
        actListView?.refreshItemAt(index)
    }

    // Stateless singleton callback that discards the Boolean it receives.
    object EmptyBooleanCallback : (Boolean) -> Unit {
        private fun onToggle(isEmpty: Boolean) {
        }

        override fun invoke(p1: Boolean) {
            onToggle(p1)
        }

    }

    // Shows the dialog first, then reloads the list contents.
    fun showAndRefresh() {
        show()
        refresh()
    }
}
