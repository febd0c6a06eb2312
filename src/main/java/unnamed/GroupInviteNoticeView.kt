/*
 * Shows a group invitation banner that slides down into a host ViewGroup, lets the user join or
 * ignore, and slides back out. showIn attaches and animates the view, setData fills the fields and
 * wires both buttons, and showWithAutoDismiss schedules removal. Each button dismisses the banner
 * and sends the choice to the server, and a successful reply is posted on LiveEventBus.
 */
package unnamed

import com.cyvaza.common.bo.HttpResult
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.group_invite_notice_view.view.*

class GroupInviteNoticeView(
    context: Context,
    attrs: AttributeSet? = null,
): FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.group_invite_notice_view, this)
        noticeLayout.setOnQuickClickListener {}
    }

    // Host the banner sits in. It stays null until showIn or showWithAutoDismiss stores it, and
    // while it is null the buttons skip the slide-out.
    private var decorView: ViewGroup? = null
    private var inviteBo: GroupExpUserInviteBo? = null
    // Set on the first slide-out and never cleared, so a later tap or the timer returns early
    // instead of starting a second removal.
    private var animating = false

    // state: 1 = join, 2 = ignore
    private fun handleGroupExpand(bo: GroupExpUserInviteBo, state: Int) {
        httpRequest<HttpResult<Any>>({

            setLoader {
                GroupChatApiRequest.handleExpandUsers(bo.girdId, state)
            }

            // Records the choice on the invite itself and opens the chat only for a join, then
            // posts the updated object under handle_group_expand_result for any observer of that
            // key.
            setOnSuccess {
                bo.result = state
                if (state == 1) {
                    openGroupChat(bo)
                }
                LiveEventBus.get("handle_group_expand_result", GroupExpUserInviteBo::class.java)
                    .post(bo)
            }

            setOnError { code, error ->
                ToastUtils.showToast(context, error.toString())
                Logger.log("code = $code, error = $error")
            }

        }, true)
    }

    private fun slideOutAndRemove(decorView: ViewGroup) {
        if (animating) {
            return
        }
        animating = true
        // Returns to the -72 dp starting offset and detaches only when the animation ends; a
        // failure while removing is printed, not thrown.
        animate().translationY(-dpToPx(72).toFloat())
            .setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    try {
                        decorView.removeView(this@GroupInviteNoticeView)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }).start()
    }

    // Does not attach the view, which showIn does; it only stores the host and removes the banner
    // after 10000 ms.
    fun showWithAutoDismiss(decorView: ViewGroup) {
        this.decorView = decorView
        postDelayed({
            slideOutAndRemove(decorView)
        }, 10000)
    }

    private fun openGroupChat(bo: GroupExpUserInviteBo) {
        GroupChatActivity.startGroupChatWithInfo(context, bo.groupChatInfo, enable = true)
    }

    fun showIn(decorView: ViewGroup) {
        this.decorView = decorView
        decorView.addView(this)
        // Starts at -72 dp and moves over 500 ms to +52 dp, which is 124 dp downward.
        translationY = -dpToPx(72).toFloat()
        animate().translationY(dpToPx(52).toFloat())
            .setDuration(500).start()
    }

    fun setData(inviteBo: GroupExpUserInviteBo) {
        this.inviteBo = inviteBo

        avatarView.loadGroupAvatar(inviteBo.groupChatInfo.avatar)
        groupNameTv.text = inviteBo.groupChatInfo.name
        inviteTv.text = inviteBo.marsInfo.nickName + "邀请你加入基地"

        btnIgnore.setOnQuickClickListener {
            decorView?.let {
                slideOutAndRemove(it)
            }

            this.inviteBo?.let {
                handleGroupExpand(it, 2)
            }
        }

        btnJoin.setOnQuickClickListener {
            decorView?.let {
                slideOutAndRemove(it)
            }

            this.inviteBo?.let {
                handleGroupExpand(it, 1)
            }
        }
    }
}
