/*
 * Shows a bottom dialog with one randomly picked punishment prompt from a list fetched through the
 * group chat API. punishList caches the list across shows: loadData fills it, and showRandomPunish
 * picks from it. On each show the dialog fetches after a short delay if the cache is empty, and
 * otherwise just picks again. The MultiStateView's empty and error views both retry the fetch.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupPunishDataBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.EventTracker
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setOnQuickClickListener
import java.util.Random

/**
 * 惩罚显示对话框
 */
class GroupPunishContentDialog(context: Context) : BaseBottomDialog(context) {
    /**
     * Receives the message text when the user sends; if null, sending only dismisses the dialog.
     */
    var onContentSelected: ((String) -> Unit)? = null

    private val punishList = mutableListOf<GroupPunishDataBo>()

    init {
        findViewById<MultiStateView>(ViewIds.multiStateView)
            .errorView?.setOnQuickClickListener { loadData() }
        findViewById<MultiStateView>(ViewIds.multiStateView)
            .emptyView?.setOnQuickClickListener { loadData() }
        adjustStateViewHeights()
        findViewById<TextView>(ViewIds.nextOneTv).setOnQuickClickListener { showRandomPunish() }
        findViewById<TextView>(ViewIds.sendPunishTv).setOnQuickClickListener {
            EventTracker.reportGroupPunishmentSendTap()
            val content = "回答或演绎以下内容：\n${findViewById<TextView>(ViewIds.punishContentTv).text}"
            onContentSelected?.invoke(content)
            dismiss()
        }

        // Only sets the loading state; the fetch itself is started from show().
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
    }

    private fun loadData() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
        httpRequest {
            setLoader {
                GroupChatApiRequest.getPunishmentList()
            }
            setOnSuccess {
                val list = it.data.list
                if (ListUtils.isNotNullOrEmpty(list)) {
                    punishList.clear()
                    // A null or empty response leaves the earlier list in place, so a refresh
                    // never wipes prompts already loaded.
                    punishList += list!!
                }

                // Checks the cache, not the response, so the content state stays when an old list
                // survives an empty reply.
                if (ListUtils.isNotNullOrEmpty(punishList)) {
                    findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
                    showRandomPunish()
                } else {
                    findViewById<MultiStateView>(ViewIds.multiStateView).showEmptyMessage(
                        R.drawable.ic_empty_zone_icon_120,
                        "抱歉，暂无数据记录"
                    )
                }
            }
            setOnError { _, _ ->
                findViewById<MultiStateView>(ViewIds.multiStateView).showError()
            }
        }
    }

    private fun showRandomPunish() {
        // The tap event is reported before the empty check, so it also fires on each show and each
        // successful load, not only on the button.
        EventTracker.reportGroupPunishmentRandomTap()
        if (punishList.isEmpty()) return
        // nextInt(size) yields 0 to size-1; with 3 prompts any of 0, 1, 2, and the same prompt can
        // come up twice in a row.
        val randomIndex = Random().nextInt(punishList.size)
        showContent(punishList[randomIndex])
    }

    private fun showContent(bo: GroupPunishDataBo) {
        findViewById<TextView>(ViewIds.punishContentTv).text = bo.text.toString()
    }

    /**
     * 设置 EmptyView、ErrorView、LoadingView 的高度
     */
    private fun adjustStateViewHeights() {
        // Passes 126 + 68 + 68 = 262 to dpToPx; the loading, error and empty views all get that
        // height.
        val targetHeight = ListUtils.dpToPx(126 + 68 + 68)
        val stateView = findViewById<MultiStateView>(ViewIds.multiStateView)
        stateView.loadingView?.let { v ->
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = targetHeight
            v.layoutParams = lp
        }
        stateView.errorView?.let { v ->
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = targetHeight
            v.layoutParams = lp
        }
        stateView.emptyView?.let { v ->
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = targetHeight
            v.layoutParams = lp
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_group_punish_content_layout


    override fun show() {
        super.show()
        if (punishList.isEmpty()) {
            // Fetches 500 ms after showing; the loading state set in init covers the gap.
            AppContext.postDelayed({ loadData() }, 500L)
        } else {
            showRandomPunish()
        }
    }
}
