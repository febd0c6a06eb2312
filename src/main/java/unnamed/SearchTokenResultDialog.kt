/*
 * Shows one search-token result in a centered dialog, binding every view once in init. Up to four
 * member avatars fill fixed slots, then the member total, inviter avatar and name, group name and
 * latest message are set, each only when its data is non-null. The enter button opens the group
 * chat and dismisses the dialog.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.aichat.data.bo.group.SearchTokenInfoBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 搜索结果弹窗：展示邀请人、基地成员及最新消息，可进入群聊
 */
class SearchTokenResultDialog(context: Context, data: SearchTokenInfoBo) :
    BaseBottomDialog(context) {

    val tokenInfo: SearchTokenInfoBo? = data

    override fun getLayoutId(): Int = R.layout.dialog_search_token_result_layout
    override fun getGravity(): Int = Gravity.CENTER

    init {
        // Slots are listed from imageView4 down to imageView1 and all hidden first, so slots
        // without a member stay hidden.
        val list = ArrayList<ImageView>()
        list.add(findViewById(R.id.imageView4))
        list.add(findViewById(R.id.imageView3))
        list.add(findViewById(R.id.imageView2))
        list.add(findViewById(R.id.imageView1))
        list.forEach { it.setGone() }

        // Caps members at the slot count: six members yield the first four; a null list binds
        // nothing.
        val list1: List<MarsInfoBo>? = if ((tokenInfo?.memberList?.size ?: 0) > 4) {
            tokenInfo?.memberList?.subList(0, 4)
        } else tokenInfo?.memberList

        list1?.forEach {
            // A member's list position picks its slot, so two members fill imageView4 and
            // imageView3.
            val imageView = list[list1.indexOf(it)]
            if (null != imageView) {
                ImageLoaderUtils.loadUserAvatar(imageView, it)
                imageView.setVisible()
            }
        }

        findViewById<TextView>(R.id.enterGroupTv).setOnQuickClickListener {
            GroupChatActivity.startGroupChatActivity(context, tokenInfo?.groupInfo)
            dismiss()
        }

        tokenInfo?.let {
            findViewById<TextView>(R.id.memberNumTv).text = it.total.toString() + "人"
        }

        tokenInfo?.marsInfo?.let {
            val imageView = findViewById<CircleImageView>(R.id.avatarImageView)
            ImageLoaderUtils.loadImageSimple(imageView, it.avatar)

            findViewById<TextView>(R.id.titleTv).text = it.nickName + "请你加入基地"
        }

        tokenInfo?.groupInfo?.let {
            findViewById<TextView>(R.id.groupNameTv).text = it.name.toString()
        }

        tokenInfo?.msgLastData?.let {
            findViewById<TextView>(R.id.msgLastTv).text = "最新消息：${it.getShowText()}"
        }
    }
}
