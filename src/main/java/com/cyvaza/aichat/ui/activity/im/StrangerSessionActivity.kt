/*
 * Shows stranger chat sessions in a list and lets the user mark them all read. On data setup the
 * view model loads the sessions and calls back onSessionsLoaded, which replaces the adapter data.
 * Any im_session_list_change event on the bus triggers the same reload while this activity
 * observes it. The toolbar action sends the adapter's current sessions to the view model for
 * marking.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.Analytics
import unnamed.SessionAdapter
import unnamed.SessionListView
import unnamed.ViewIds
import unnamed.setupSimpleAdapter

class StrangerSessionActivity : BaseVMActivity<SessionListView, StrangerSessionViewModel>(),
    SessionListView {


    companion object {

        fun start(context: Context) {
            Analytics.trackEvent("5_t_chat_list_stranger_messages_tap")
            context.startActivity(Intent(context, StrangerSessionActivity::class.java))
        }

    }

    private var adapter: SimpleAdapter<DBSession>? = null

    override fun initView() {
        // Does nothing while the adapter or its data list is null; otherwise it records the tap
        // event before asking the view model to mark the sessions read.
        getToolbar()?.setRightText("全部已读", R.color.color333A47) {
            adapter?.data?.let {
                Analytics.trackEvent("6_t_chat_stranger_msgs_all_readed_tap")
                viewModel.markMessagesRead(it)
            }
        }

        // The list starts empty, and SessionAdapter binds each row until onSessionsLoaded supplies
        // real data.
        adapter = findViewById<CustomRecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(R.layout.list_item_chat_session_item, ArrayList()) {
            itemCallback = SessionAdapter(this@StrangerSessionActivity)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadStrangerSessionList()
    }

    override fun initListeners() {
        super.initListeners()
        // The observer is tied to this activity's lifecycle, so reloads stop when the activity
        // goes away.
        LiveEventBus.get<Any?>("im_session_list_change").observe(this@StrangerSessionActivity) {
            viewModel.loadStrangerSessionList()
        }
    }


    override fun getContentLayoutId(): Int = R.layout.activity_stranger_session_layout

    override fun getBackgroundDrawable(): Drawable = ColorDrawable(resources.getColor(R.color.white))


    override fun getViewModelClass(): Class<StrangerSessionViewModel> = StrangerSessionViewModel::class.java

    override fun onSessionsLoaded(list: List<DBSession>) {
        adapter?.setNewData(list)
    }




}
