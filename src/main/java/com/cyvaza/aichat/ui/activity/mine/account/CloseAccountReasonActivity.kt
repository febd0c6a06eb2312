/*
 * Collects the reasons for closing the account from a fixed list shown in a two-column grid.
 * Tapping an item toggles it in selectedReasons, and the close button stays enabled while at least
 * one reason is picked. The button passes the picks to CloseAccountActivity, and this screen
 * closes when an "account_logout_status_change" event arrives.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.ui.activity.mine.FeedbackActivity
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_close_account_reason_layout.*
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class CloseAccountReasonActivity : BaseLayoutActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CloseAccountReasonActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Kept so the click handlers created at bind time can refresh the whole grid.
     */
    private var adapter: SimpleAdapter<String>? = null

    override fun initListeners() {
        super.initListeners()
        // Any payload finishes this screen; the event's value is ignored.
        LiveEventBus.get<Any>("account_logout_status_change").observe(this) {
            onLogoutStatusChanged(it)
        }
    }

    private fun onLogoutStatusChanged(o: Any?) {
        finish()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_close_account_reason_layout

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * The source of truth for selection; each bind reads it to set the item's selected look.
     */
    private val selectedReasons = mutableListOf<String>()
    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        this.adapter = recyclerView.setupSimpleAdapter(R.layout.list_item_close_account_reason_item, mutableListOf("不好玩", "用户质量问题", "个人原因", "未达到我的预期", "产品性能问题", "重新注册", "其它")) {
            itemBindListener = { helper, item ->
                val reasonTv = helper.getView<TextView>(R.id.reasonItemTv)
                reasonTv.text = item
                reasonTv.isSelected = selectedReasons.contains(item)
                reasonTv.setOnQuickClickListener {
                    // Toggles by string value, which works because the reason strings are all
                    // different.
                    if (selectedReasons.contains(item)) {
                        selectedReasons.remove(item)
                    } else {
                        selectedReasons.add(item)
                    }
                    btnCloseAccount.isEnabled = selectedReasons.isNotEmpty()
                    // Rebinds every item so each one redraws its selected state from
                    // selectedReasons.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        feedbackTv.setOnQuickClickListener {
            FeedbackActivity.start(this)
        }
        btnCloseAccount.setOnQuickClickListener {
            // start copies the list into an array, so later toggles here do not change the reasons
            // already sent.
            CloseAccountActivity.start(this, selectedReasons)
        }
    }
}
