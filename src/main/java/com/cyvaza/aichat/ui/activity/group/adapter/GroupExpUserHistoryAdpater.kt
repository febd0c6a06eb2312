/*
 * Binds each GroupExpUserHistoryBo record to a row showing the user's name, verified badge,
 * gender, avatar, tag list, online dot, request result and follow button. Tapping a row or any of
 * its tags opens that user's home page through openUserHome. The follow button calls followMars,
 * which shows a loading dialog and sends the like request. On success it sets isFollow to 1,
 * redraws every row, posts a "set_like" MarsEvent and shows a toast.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupExpUserHistoryBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppContext
import unnamed.LoadingDialog
import unnamed.MarsEvent
import unnamed.SelfApiRequest
import unnamed.ToastUtils
import unnamed.requestWithoutOwner
import unnamed.setCompoundDrawablesRes
import unnamed.setOnQuickClickListener

/**
 * 描述：扩列记录
 */
class GroupExpUserHistoryAdpater(val context: Context) :
    BaseSimpleAdapter<GroupExpUserHistoryBo>(R.layout.adpater_item_exp_user_history_layout) {

    init {
        setOnItemClickListener { adapter, view, position ->
            openUserHomeAt(position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GroupExpUserHistoryBo) {
        helper.apply {
            with(getView<TextView>(R.id.userNameTv)) {
                text = item.marsInfo.nickName
                val isV = item.marsInfo.isV()
                // Resource id 0 is passed when the user is not verified, so no badge drawable is
                // requested.
                setCompoundDrawablesRes(right =  if (isV) R.drawable.icon_v else 0)
            }
            getView<ImageView>(R.id.genderIv).setImageResource(item.marsInfo.getGenderIconResId())
            getView<MarsAvatarView>(R.id.userMarsAvatarView).bindMarsInfo(item.marsInfo, false)
            with(getView<RecyclerView>(R.id.userTagRecyclerView)) {
                val marsInfoLabel = item.marsInfo.getMarsInfoLabel()
                // A new tag adapter is built on every bind, so a recycled row never shows the tags
                // or click listener of an earlier item.
                val onekeyExpMemberTagAdapter = OnekeyExpMemberTagAdapter()
                adapter = onekeyExpMemberTagAdapter
                onekeyExpMemberTagAdapter.setNewData(marsInfoLabel)
                onekeyExpMemberTagAdapter.setOnItemClickListener { adapter, view, position ->
                    openUserHome(item)
                }
            }
            getView<CircleImageView>(R.id.onlineStatusIv).setImageResource(if (item.isOnlineFlag) R.color.color4BD863 else R.color.colorCDCDCD)
            with(getView<TextView>(R.id.resultTv)) {
                // Results 1 and 2 are final and shown in grey; any other value, including 0,
                // counts as still pending and is shown in brand blue.
                when (item.result) {
                    1 -> {
                        text = "已接受扩列"
                        setTextColor(AppContext.getColor(R.color.colorD1D4D9))
                    }
                    2 -> {
                        text = "未接受扩列"
                        setTextColor(AppContext.getColor(R.color.colorD1D4D9))
                    }
                    else -> {
                        text = "等待对方接受"
                        setTextColor(AppContext.getColor(R.color.color_brand_blue_1))
                    }
                }
            }
            with(getView<TextView>(R.id.followBtnTv)) {
                // The selected state mirrors isFollowed, and both branches replace the click
                // listener, so a recycled row cannot keep another item's follow action.
                isSelected = item.isFollowed
                if (isSelected) {
                    text = "已关注"
                    // Already followed: clicks do nothing
                    setOnQuickClickListener {

                    }
                } else {
                    text = "关注"
                    setOnQuickClickListener {
                        followMars(item)
                    }
                }
            }
        }
    }

    fun followMars(item: GroupExpUserHistoryBo) {
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { SelfApiRequest.setLikeMars(item.marsInfo.uId, 1) }
            // Closes the dialog that was opened before the request started.
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                item.isFollow = 1
                // Every row is rebound so this row's button reads the updated follow state.
                notifyDataSetChanged()
                LiveEventBus.get("set_like", MarsEvent::class.java).post(MarsEvent(item.marsInfo, true))
                ToastUtils.show(context, "关注成功，相互关注可成为好友")
            }
            setOnError { _, message ->
                ToastUtils.show(context, message.toString())
            }
        }
    }

    fun openUserHomeAt(i: Int) {
        // The position is used directly as an index into data.
        openUserHome(data[i])
    }

    fun openUserHome(bo: GroupExpUserHistoryBo) {
        UserHomePageActivity.start(context, bo.marsInfo)
    }

}
