/*
 * Shows a three-column grid of avatar pendants and lets the user apply one. A built-in default
 * entry always comes first, followed by the list the view model fetches. The view model reports
 * back through showPendantList or showListError, and applying reports through onApplySuccess or
 * showApplyError. The shared field currentItem decides which cell's button shows as applied. It is
 * set from the server list's isUsing flag and again after each successful apply.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.cyvaza.aichat.data.bo.AvatarPendantBo
import com.cyvaza.aichat.data.bo.AvatarPendantItemBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_user_avatar_pendant_layout.*
import unnamed.AnalyticsEventTracker
import unnamed.ListUtils
import unnamed.Logger
import unnamed.ScreenUtils
import unnamed.UserAvatarPendantView
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter
import java.text.SimpleDateFormat

class UserAvatarPendantActivity : BaseVMActivity<UserAvatarPendantView, UserAvatarPendantViewModel>(), UserAvatarPendantView {
    private var adapter: SimpleAdapter<AvatarPendantItemBo>? = null
    /**
     * Only formats expiry times, which the binder converts from seconds to milliseconds before
     * formatting.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Stands for wearing no pendant: all ids are zero. It is prepended to every list, so it is
     * never missing even when the server list is empty.
     */
    private val defaultItem = AvatarPendantItemBo(
        0,
        0,
        0,
        AvatarPendantBo(0, "默认头像", "")
    )
    /**
     * Starts as the default entry, so that entry shows as applied until the server marks another
     * item isUsing or an apply succeeds.
     */
    private var currentItem: AvatarPendantItemBo? = defaultItem

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white)) // 设置背景色
    }

    override fun initView() {

        recyclerView.layoutManager = GridLayoutManager(this, 3) // 3列网格
        val padding = ListUtils.dpToPx(40)
        val spacing = ListUtils.dpToPx(16)
        val screenWidth = ScreenUtils.getScreenWidth()
        // Integer pixel maths: if dpToPx gives 120 and 48 on a 1080-pixel screen, the row width is
        // 912 and each cell is 912 / 3 = 304, with any remainder dropped.
        val totalRowWidth = screenWidth - padding - spacing
        val itemSize = totalRowWidth / 3
        // The binder runs per visible cell and reads currentItem at bind time, so a rebind is
        // needed after currentItem changes.
        adapter = recyclerView.setupSimpleAdapter(R.layout.list_item_user_avatar_pendant_item, ArrayList()) {
            itemBindListener = { holder, item ->
                val pendantContainer = holder.getView<FrameLayout>(R.id.pendantContainer)
                val pendantNameTv = holder.getView<TextView>(R.id.pendantNameTv)
                val pendantTimeTv = holder.getView<TextView>(R.id.pendantTimeTv)
                val btnApplyPendant = holder.getView<TextView>(R.id.btnApplyPendant)
                val itemAvatar = holder.getView<MarsAvatarView>(R.id.itemAvatar)
                // 设置宽高为每列宽度
                val layoutParams = pendantContainer.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = itemSize
                layoutParams.height = itemSize
                pendantContainer.layoutParams = layoutParams
                itemAvatar.bindMarsInfoWithPendant(MarsInfoSp.getMarsInfo(), item.avatarConfigInfo.avatarUrl)
                pendantNameTv?.text = item.avatarConfigInfo.avatarName
                if (item.isNoPendant) {
                    pendantTimeTv.text = "永久"
                } else if (item.stopTime <= 0) {
                    pendantTimeTv.text = "永久"
                } else {
                    pendantTimeTv.text = dateFormat.format(item.stopTime * 1000)+"到期"
                }
                if (item.isNoPendant) {
                    pendantContainer.setBackgroundResource(R.drawable.shape_f4f5f8_corner_8)
                } else {
                    pendantContainer.setBackgroundResource(R.drawable.shape_4ac6a0_a10_8)
                }
                // 是否为当前使用的挂件
                if (currentItem?.aturId != item.aturId) {
                    btnApplyPendant.setBackgroundResource(R.drawable.shape_d1d4d9_line_corner_100)
                    btnApplyPendant.setTextColor(resources.getColor(R.color.color565C67))
                    btnApplyPendant.text = "立即装扮"
                } else {
                    btnApplyPendant.setBackgroundResource(R.drawable.shape_f4f5f8_100)
                    btnApplyPendant.setTextColor(resources.getColor(R.color.colorADB0B6))
                    btnApplyPendant.text = "已装扮"
                }
                btnApplyPendant.setOnQuickClickListener {
                    // Checked again at tap time, so tapping the applied entry sends no request and
                    // no analytics event.
                    if (currentItem?.aturId != item.aturId) {
                        viewModel.applyPendant(item)
                        AnalyticsEventTracker.trackAvatarPendantSaveTap(item.avatarConfigInfo.acfgId)
                    }
                }
            }
        }
        multiStateView?.errorView?.setOnQuickClickListener {
            // 重新加载数据
            loadAvatarPendants()
        }
    }

    /**
     * The view model calls this after the server accepts the apply. The whole list is redrawn
     * because both the old and the new button change.
     */
    override fun onApplySuccess(item: AvatarPendantItemBo) {
        showToast("装扮成功")
        currentItem = item
        val url = currentItem?.avatarConfigInfo?.avatarUrl
        Logger.debug("装扮URL："+url)
        // Persists the URL so other screens reading MarsInfoSp show the new pendant.
        currentItem?.let { MarsInfoSp.saveUserPendant (it.avatarConfigInfo.avatarUrl) }
        val marsInfo = MarsInfoSp.getMarsInfo()
        Logger.debug("保存我的头像挂件："+marsInfo?.avatarIcon)
        adapter?.notifyDataSetChanged()
    }

    override fun showApplyError(code: Int, msg: String?) {
        showToast("$code $msg")
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadAvatarPendants()
    }

    fun loadAvatarPendants() {
        showLoadingState()
        viewModel.fetchAvatarPendants()
    }

    /**
     * If several items have isUsing set, the last one wins. If the list is empty, currentItem
     * keeps its previous value.
     */
    override fun showPendantList(httpListBo: HttpListBo<AvatarPendantItemBo>) {
        showContentState()
        val dataList = arrayListOf<AvatarPendantItemBo>()
        dataList.add(defaultItem)
        if (ListUtils.isNotEmpty(httpListBo.list)) {
            httpListBo.list?.forEach {
                if (it.isUsing) {
                    currentItem = it
                }
            }
            dataList.addAll(httpListBo.list!!)
        }
        adapter?.setNewData(dataList)
    }

    /**
     * The code and message are dropped here; the error view's retry button calls
     * loadAvatarPendants again.
     */
    override fun showListError(code: Int, msg: String?) {
        showErrorState()
    }

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, UserAvatarPendantActivity::class.java))
        }
    }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_avatar_pendant_layout
    }
    override fun getViewModelClass(): Class<UserAvatarPendantViewModel> {
        return UserAvatarPendantViewModel::class.java
    }

}
