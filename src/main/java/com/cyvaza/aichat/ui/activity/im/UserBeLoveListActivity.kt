/*
 * Shows a paged list of users who liked the current user, with each user's labels, greeting, read
 * dot and a follow-back button. The activity asks its view model for pages, and the results come
 * back through the onLoadSuccess and onLoadFailed callbacks. An empty next value there is treated
 * as the first page: it replaces the list and shows a tip banner built from stored counts, while
 * any other value appends. nextPage keeps the server's cursor for load-more, and "set_like" events
 * on LiveEventBus update the follow state of matching rows.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.dialog.ShowMarsLabelDialog
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import unnamed.*

class UserBeLoveListActivity : BaseVMActivity<UserBeLoveListView, UserBeLoveListViewModel>(),
    UserBeLoveListView {
    companion object {
        /**
         * Starts the screen with no extras, since all content is loaded through the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UserBeLoveListActivity::class.java))
        }
    }

    // Null until initView runs, so every use goes through ?. and callbacks that arrive earlier
    // change nothing.
    private var adapter: SimpleAdapter<UserBeLoveBo>? = null
    // Cursor from the last successful response. An empty value means there are no further pages,
    // and updateLoadMoreState then ends load-more.
    private var nextPage: String = ""
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd")

    // Matches rows to the event by marsInfo equality, then sets isTwo to 1 when liked and 0
    // otherwise. The whole list is redrawn once for each matching row, so two rows with equal
    // marsInfo cause two full refreshes.
    private fun onLikeSet(likeEvent: MarsEvent) {
        adapter?.data?.forEach {
            if (likeEvent.marsInfo == it.marsInfo) {
                it.isTwo = if (likeEvent.isLike) {
                    1
                } else {
                    0
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    // Posted 5000 ms after the new-likes banner is shown; it hides the shared tip layout whichever
    // message it holds.
    private fun hideNewLikeTip() {
        val tipLayout = findViewById<View>(R.id.unreadCountTipLayout)
        tipLayout.setGone()
    }

    // Same effect as hideNewLikeTip, used as the delayed callback for the total-likes banner.
    private fun hideLikeCountTip() {
        val tipLayout = findViewById<View>(R.id.unreadCountTipLayout)
        tipLayout.setGone()
    }

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_be_love_list
    }

    override fun getViewModelClass(): Class<UserBeLoveListViewModel> {
        return UserBeLoveListViewModel::class.java
    }

    override fun initData(bundle: Bundle?) {
        refreshData()
    }

    override fun initListeners() {
        super.initListeners()

        // Observed with this activity as the lifecycle owner, so delivery follows the activity's
        // lifecycle.
        LiveEventBus.get("set_like", MarsEvent::class.java).observe(this) {
            onLikeSet(it)
        }
    }

    override fun showMessage(code: Int, message: String?) {
        message?.let { showToast(it) }
    }

    // Load-more state is updated first so a pending load-more stops. Rows already shown are kept,
    // and the error view appears only when the list is empty; its retry reloads from the first
    // page.
    override fun onLoadFailed(next: String, code: Int, message: String?) {
        updateLoadMoreState()

        if (adapter?.data.isNullOrEmpty()) {
            showErrorState()
            getMultiStateView()?.errorView?.setOnQuickClickListener { refreshData() }
        }
    }

    override fun initView() {
        adapter = findViewById<CustomRecyclerView>(R.id.recyclerView).setupSimpleAdapter(
            R.layout.list_item_user_be_love_item,
            dataList = mutableListOf<UserBeLoveBo>()
        ) {
            // Runs for every bound row, and rows are recycled. That is why each visibility,
            // enabled state and listener below is set in both branches.
            itemBindListener = { holder, item ->
                val userIconView = holder.getView<MarsAvatarView>(R.id.ivAvatarView)
                val tvUserName = holder.getView<TextView>(R.id.tvUserName)
                val tvState = holder.getView<TextView>(R.id.ivLoveIcon)
                val tvTimeView = holder.getView<TextView>(R.id.tvTimeView)
                val tvGreetText = holder.getView<TextView>(R.id.tvGreetText)
                val labelRecyclerView = holder.getView<CustomRecyclerView>(R.id.labelRecyclerView)
                val wantRecyclerView = holder.getView<CustomRecyclerView>(R.id.wantLabelRecyclerView)
                val moreLabelView = holder.getView<View>(R.id.btnMoreLabel)
                val labelLayout = holder.getView<View>(R.id.labelLayout)
                val btnTalk = holder.getView<ImageView>(R.id.btnTalk)
                val unreadCircleView = holder.getView<View>(R.id.unreadCircleView)
                val btnLike = holder.getView<View>(R.id.btnLike)
                val wantLayout = holder.getView<View>(R.id.wantLayout)

                labelRecyclerView.layoutManager =
                    LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                wantRecyclerView.layoutManager =
                    LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)

                val marsInfo = item.marsInfo
                userIconView.bindMarsInfo(marsInfo)
                tvUserName.text = item.marsInfo.nickName
                tvTimeView.text = CalendarUtils.formatRelativeTime(item.firstTime)

                if (item.isRead == 0) {
                    // isRead of 0 marks an unread entry and shows the dot.
                    unreadCircleView.setVisible()
                } else {
                    unreadCircleView.setGone()
                }

                val greetText = marsInfo.greetText

                if (TextUtils.isEmpty(greetText)) {
                    tvGreetText.setGone()
                } else {
                    tvGreetText.setVisible()
                    // Shown only for a non-empty greeting, with a fixed prefix.
                    tvGreetText.text = "对方想对你说：${greetText}"
                }

                btnTalk.setOnQuickClickListener {
                    IMManager.toUserChatByUid(
                        this@UserBeLoveListActivity,
                        marsInfo.uId
                    )
                }

                val wantLabels = marsInfo.dailyAim ?: mutableListOf()
                val beLikeListShowLabels = marsInfo.getBeLikeListShowLabel()

                if (labelRecyclerView.itemDecorationCount <= 0) {
                    labelRecyclerView.addSpaceDecorationNoContext(10.dpToPx())
                }

                if (wantRecyclerView.itemDecorationCount <= 0) {
                    wantRecyclerView.addSpaceDecorationNoContext(10.dpToPx())
                }

                if (!beLikeListShowLabels.isNullOrEmpty()) {
                    labelLayout.setVisible()
                    var space = 0
                    // With more than three labels, 39dp for the more button plus a 10dp gap are
                    // reserved as the list's right margin. Otherwise the margin is 0 and the
                    // button is hidden.
                    if (beLikeListShowLabels.size > 3) {
                        space += 39.dpToPx() + 10.dpToPx()
                        moreLabelView.setVisible()
                    } else {
                        moreLabelView.setGone()
                    }
                    // The dialog receives the full label list, not only the ones visible in the
                    // row.
                    moreLabelView.setOnQuickClickListener {
                        ShowMarsLabelDialog(this@UserBeLoveListActivity).apply {
                            setLabels(beLikeListShowLabels)
                            show()
                        }
                    }
                    // The cast requires the label list's parent to be a FrameLayout.
                    val layoutParams = labelRecyclerView.layoutParams as FrameLayout.LayoutParams
                    layoutParams.rightMargin = space
                    labelRecyclerView.layoutParams = layoutParams


                    // Pixel width of each label: a third of the row width left after 92dp, the
                    // reserved space and 20dp. At 3 px/dp on a 1080px screen with more than three
                    // labels: (1080 - 276 - 147 - 60) / 3 = 199px.
                    val labelWidth =
                        (ScreenUtils.getScreenWidth() - 92.dpToPx() - space - 20.dpToPx()) / 3

                    // A new adapter is built on every bind, so the label list always matches the
                    // current item.
                    labelRecyclerView.setupSimpleAdapter(
                        R.layout.list_item_be_like_label,
                        dataList = beLikeListShowLabels.toMutableList()
                    ) {
                        itemBindListener = { tagHolder, tagItem ->
                            val tvTag = tagHolder.getView<TextView>(R.id.tvLabel)
                            val layoutParams =
                                tvTag.layoutParams as FrameLayout.LayoutParams

                            layoutParams.width = labelWidth
                            tvTag.layoutParams = layoutParams
                            tvTag.text = tagItem.name
                        }
                    }
                } else {
                    labelLayout.setGone()
                }

                /* 想认识 */
                if (!wantLabels.isNullOrEmpty()) {
                    wantLayout.setVisible()
                    // Fixed reservation of 92dp, 46dp and 30dp split three ways. At 3 px/dp on a
                    // 1080px screen: (1080 - 276 - 138 - 90) / 3 = 192px.
                    val itemWidth =
                        (ScreenUtils.getScreenWidth() - 92.dpToPx() - 46.dpToPx() - 30.dpToPx()) / 3

                    wantRecyclerView.setupSimpleAdapter(
                        R.layout.list_item_be_like_want_label,
                        dataList = wantLabels.toMutableList()
                    ) {
                        itemBindListener = { tagHolder, tagItem ->
                            val tvTag = tagHolder.getView<TextView>(R.id.tvLabel)

                            val layoutParams =
                                tvTag.layoutParams as FrameLayout.LayoutParams

                            layoutParams.width = itemWidth
                            tvTag.layoutParams = layoutParams
                            tvTag.text = tagItem.name
                        }
                    }
                } else {
                    wantLayout.setGone()
                }

                holder.itemView.setOnQuickClickListener {
                    // Tapping the row opens the user's home page by uId.
                    UserHomePageActivity.startWithUid(
                        this@UserBeLoveListActivity,
                        item.marsInfo.uId,
                    )
                }

                if (item.isTwo == 0) {
                    // isTwo of 0 means the user can still follow back. Any other value shows the
                    // mutual state with both views disabled.
                    btnLike.isEnabled = true
                    tvState.isEnabled = true
                    tvState.text = "关注"
                } else {
                    btnLike.isEnabled = false
                    tvState.isEnabled = false
                    tvState.text = "互相关注"
                }

                btnLike.setOnQuickClickListener {
                    // Rows already mutual send nothing; otherwise the view model handles the like
                    // for this item.
                    if (item.isTwo == 1) return@setOnQuickClickListener
                    viewModel.setLike(item)
                }
            }
            // Registered as the adapter's emptyAction; it requests the page after the stored
            // nextPage cursor.
            emptyAction = {
                viewModel.loadUserBeLoveList(nextPage)
            }
        }
    }

    // Requests with no cursor, so the reply comes back as a first page and replaces the list.
    private fun refreshData() {
        showLoadingState()
        viewModel.loadUserBeLoveList()
    }

    override fun onLoadSuccess(next: String, response: HttpResult<HttpListBo<UserBeLoveBo>>) {
        showContentState()
        // A null list is treated as an empty page.
        val resultList = response.data.list ?: mutableListOf()
        // Only the first page replaces the data and decides the banner.
        if (TextUtils.isEmpty(next)) {
            adapter?.setNewData(resultList)

            val unreadLikeCount = MarsStatNumSp.getLikeNewNum()
            val marsInfo = MarsInfoSp.getMarsInfo()
            val likeNum = marsInfo?.likeNum ?: 0L

            // New-like count wins over the total. For example, with 3 unread and likeNum 10 the
            // banner reports 3 new people; with 0 unread and likeNum 10 it reports 10 followers.
            // With neither, the banner is hidden. Any shown banner hides after 5000 ms.
            if (unreadLikeCount > 0) {
                val tipLayout = findViewById<View>(R.id.unreadCountTipLayout)
                tipLayout.setVisible()
                val tvUnreadCountTip = findViewById<TextView>(R.id.tvUnreadCountTip)

                tvUnreadCountTip.text = "新增了${unreadLikeCount}个人，快去找他们聊聊吧"
                tipLayout.postDelayed({
                    hideNewLikeTip()
                }, 5000)

            } else if (likeNum > 0) {
                var tipLayout = findViewById<View>(R.id.unreadCountTipLayout)
                tipLayout.setVisible()
                var tvUnreadCountTip = findViewById<TextView>(R.id.tvUnreadCountTip)

                tvUnreadCountTip.text = "已经有${likeNum}人关注了你，快去找他们聊聊吧"
                tipLayout.postDelayed({
                    hideLikeCountTip()
                }, 5000)
            } else {
                var tipLayout = findViewById<View>(R.id.unreadCountTipLayout)
                tipLayout.setGone()
            }

        } else {
            adapter?.addData(resultList)
        }

        // A null next becomes an empty string, which ends paging.
        nextPage = response.data.next ?: ""
        updateLoadMoreState()

        // Checked after merging, so the empty state replaces the content state set above only when
        // no rows exist at all.
        if (adapter?.data.isNullOrEmpty()) {
            showEmptyState(R.drawable.ic_empty_user_icon_140)
        }
    }

    override fun onUserUpdated(userBeLoveBo: UserBeLoveBo) {
        // Redraws every row rather than only the updated item.
        adapter?.notifyDataSetChanged()
    }

    private fun updateLoadMoreState() {
        // loadMoreEnd marks the list as finished, while loadMoreComplete leaves load-more ready
        // for another page.
        if (TextUtils.isEmpty(nextPage)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }
}
