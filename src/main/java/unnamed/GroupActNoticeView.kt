/*
 * Assigning groupActInfo fills the texts and tap handler, show adds the view to a decor view and
 * slides it in, and slideOutAndRemove slides it out and detaches it. Both a tap and the timer from
 * showWithAutoDismiss lead to slideOutAndRemove, and the animating flag lets only the first one
 * run. showWithAutoDismiss only schedules the removal, so show must be called as well.
 */
package unnamed

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupActShowInfoDataBo
import com.cyvaza.aichat.ui.activity.group.GroupActInfoActivity
import com.wetoo.aichat.R

/**
 * Banner for a group activity that has just started (socket type 125): slides in under the top of
 * the window, opens the activity page on tap, and slides out after 10 s.
 */
class GroupActNoticeView(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.group_act_notice_view, this)
    }

    private var animating = false

    var groupActInfo: GroupActShowInfoDataBo? = null
        set(value) {
            field = value
            // A null value keeps the previous texts and tap handler.
            if (value == null) return
            findViewById<ImageView>(R.id.actAvatarView).loadGroupAvatar(value.groupChatInfo.avatar)
            findViewById<TextView>(R.id.actGroupNameTv).text = value.groupChatInfo.name
            findViewById<TextView>(R.id.actTitleTv).text = value.groupChatActInfo.title
            findViewById<ViewGroup>(R.id.actNoticeLayout).setOnQuickClickListener {
                (parent as? ViewGroup)?.let { slideOutAndRemove(it) }
                GroupActInfoActivity.startByActInfo(context, value.groupChatActInfo)
            }
        }

    fun show(decorView: ViewGroup) {
        decorView.addView(this)
        // Starts 72 dp above its place and moves to 52 dp below it over 500 ms.
        translationY = -dpToPx(72).toFloat()
        animate().translationY(dpToPx(52).toFloat()).setDuration(500).start()
    }

    fun showWithAutoDismiss(decorView: ViewGroup) {
        // The removal later detaches from whichever view is passed here.
        postDelayed({ slideOutAndRemove(decorView) }, 10000)
    }

    private fun slideOutAndRemove(decorView: ViewGroup) {
        if (animating) {
            return
        }
        animating = true
        animate().translationY(-dpToPx(72).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Detaches only after the slide ends, so the banner leaves while off screen.
                    decorView.removeView(this@GroupActNoticeView)
                }
            }).start()
    }
}
