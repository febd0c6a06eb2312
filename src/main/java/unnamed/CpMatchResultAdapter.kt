/*
 * Binds one matched-user card in a banner from a CpMatchResultBo. It shows the user's avatar,
 * nickname with a gender icon, age line and label chips. It also shows up to three circle entries,
 * or an empty-state view when there are none. It wires taps to open the user's home page or their
 * group chat.
 */
package unnamed

import android.graphics.Color
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.CpMatchResultBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowUserOtherInfoAdapter
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.zone.adapter.UserMatchCircleAdapter
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R

class CpMatchResultAdapter : BaseBannerAdapter<CpMatchResultBo>() {

    override fun getLayoutId(position: Int): Int {
        return R.layout.list_item_user_match_result_item
    }

    override fun bindData(
        holder: BaseViewHolder<CpMatchResultBo>,
        data: CpMatchResultBo,
        position: Int,
        viewType: Int,
    ) {

        val marsAvatarView = holder.findViewById<MarsAvatarView>(R.id.marsAvatarView)
        val nickNameTv = holder.findViewById<TextView>(R.id.nickNameTv)
        val userInfoAgeTv = holder.findViewById<TextView>(R.id.userInfoAgeTv)
        val userInfoOtherRecyclerView =
            holder.findViewById<RecyclerView>(R.id.userInfoOtherRecyclerView)
        val recyclerView = holder.findViewById<RecyclerView>(R.id.recyclerView)
        val emptyGroupActView = holder.findViewById<View>(R.id.emptyGroupActView)
        val btnUserPage = holder.findViewById<View>(R.id.btnUserPage)
        val btnUserChat = holder.findViewById<View>(R.id.btnUserChat)

        val user = data.marsInfo

        // A new adapter is created and attached on every bind, so the list from an earlier
        // position never carries over.
        val adapter = UserMatchCircleAdapter(recyclerView.context, recyclerView)
        recyclerView.adapter = adapter

        val circleInfoList = data.circleInfoList
        // The !! below relies on this check having excluded null.
        if (ListUtils.isNotEmpty(circleInfoList)) {
            recyclerView.setVisible()
            emptyGroupActView.setGone()
            // Caps the list at three entries; for example, a list of 5 shows items 0 to 2 through
            // a subList view of the original list.
            if (circleInfoList!!.size > 3) {
                adapter.setNewData(circleInfoList.subList(0, 3))
            } else {
                adapter.setNewData(circleInfoList)
            }
        } else {
            recyclerView.setGone()
            emptyGroupActView.setVisible()
        }

        marsAvatarView.setBorder(ListUtils.dpToPx(3).toFloat(), Color.WHITE)
        marsAvatarView.bindMarsInfo(user)

        nickNameTv.text = user.nickName
        nickNameTv.setCompoundDrawablesRes(0, 0, user.getGenderIconResId(), 0)
        userInfoAgeTv.text = user.getAgeKidneyStarDayTextLine()

        val userShowOtherInfoAdapter = ShowUserOtherInfoAdapter()
        userShowOtherInfoAdapter.setInfoItems(user.getBeLikeListShowLabelText())

        userInfoOtherRecyclerView.adapter = userShowOtherInfoAdapter

        // Tapping the avatar opens the home page without the analytics event that the page button
        // sends.
        marsAvatarView.setOnQuickClickListener {
            UserHomePageActivity.startWithUid(it.context, user.uId)
        }

        btnUserPage.setOnQuickClickListener {
            UserHomePageActivity.startWithUid(it.context, user.uId)
            Analytics.trackEvent("6_t_match_cpdd_card_info_tap")
        }

        btnUserChat.setOnQuickClickListener {
            // Without group chat info there is nowhere to open, so only a toast is shown and no
            // tracking event is sent.
            if (data.groupChatInfo == null) {
                ToastUtils.show(it.context, "Ta暂未在基地活跃")
            } else {
                AnalyticsEventTracker.trackMatchCpddCardTrackTap()
                // Opens the matched user's group by its gId and passes the user's uId along.
                GroupChatActivity.startGroupChatWithId(
                    it.context,
                    data.groupChatInfo.gId,
                    userId = user.uId
                )
            }
        }
    }
}
