/*
 * Dialog that shows a group's history list, loaded page by page through BaseListDialog. The
 * constructor fixes the content area and the loading, error and empty views at 400dp. It creates
 * the adapter, binds it with the list and state views, calls reload, and subscribes to the
 * "set_like" bus event. That subscription updates matching rows in place, and dismiss removes it.
 * Each page request adds the group id as "gId", so groupId must be non-null by then.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupExpUserHistoryBo
import com.cyvaza.aichat.ui.activity.common.dialog.BaseListDialog
import com.cyvaza.aichat.ui.activity.group.adapter.GroupExpUserHistoryAdpater
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

class GroupExpUserHistoryDialog(context: Context, val groupId: Long?) :
    BaseListDialog<GroupExpUserHistoryBo>(context) {
    private val adapter: GroupExpUserHistoryAdpater

    /**
     * 点赞事件
     */
    private val likeObserver = Observer<MarsEvent> { event ->
        adapter.data.forEach {
            // Every row whose mruId matches the event's gets isFollow 1 when the event is a like,
            // and 0 otherwise.
            if (it.marsInfo.mruId == event.marsInfo?.mruId) {
                it.isFollow = if (event.isLike) {
                    1
                } else {
                    0
                }
            }
        }
        // A full refresh is needed because any number of rows may have changed.
        adapter.notifyDataSetChanged()
    }

    init {
        // Content and state views all get the same height, so the dialog keeps one size across
        // loading, error, empty and content.
        val height = 400.dpToPx()
        findViewById<FrameLayout>(ViewIds.dialogContentLayout).let { layout ->
            val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = height
            layout.layoutParams = lp
        }

        findViewById<MultiStateView>(ViewIds.multiStateView).let { multiStateView ->
            multiStateView.loadingView?.let { layout ->
                val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = height
                layout.layoutParams = lp
            }

            multiStateView.errorView?.let { layout ->
                val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = height
                layout.layoutParams = lp
            }

            multiStateView.emptyView?.let { layout ->
                val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = height
                layout.layoutParams = lp
            }
        }

        // The adapter must be assigned before the observer is registered, because likeObserver
        // reads it.
        adapter = GroupExpUserHistoryAdpater(context).also {
            findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = it
            bindList(
                findViewById<MultiStateView>(ViewIds.multiStateView),
                null,
                findViewById<RecyclerView>(ViewIds.recyclerView),
                it
            )
        }

        // reload runs after bindList, so the first page has a bound adapter and state view to land
        // in.
        reload()
        // observeForever is not tied to any lifecycle, so this registration stays active until
        // dismiss removes it.
        LiveEventBus.get("set_like", MarsEvent::class.java)
            .observeForever(likeObserver)
    }

    override fun getLayoutId(): Int = R.layout.dialog_group_exp_user_history_list_layout

    override fun dismiss() {
        super.dismiss()
        // This removal pairs with the registration in init. Without it the bus would keep calling
        // the observer, and holding the dialog, after it closes.
        LiveEventBus.get("set_like", MarsEvent::class.java)
            .removeObserver(likeObserver)
    }

    override suspend fun requestPage(
        isRefreshing: Boolean,
        requestParams: PageParams
    ): HttpResult<HttpListBo<GroupExpUserHistoryBo>> {
        // requireNotNull throws IllegalArgumentException if the dialog was built with a null
        // groupId.
        requestParams["gId"] = requireNotNull(groupId)
        return GroupChatApiRequest.getExpandUserHistory(requestParams)
    }
}
