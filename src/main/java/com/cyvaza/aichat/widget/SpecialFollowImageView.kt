/*
 * A toggle icon that marks or unmarks another user as a special follow. A click asks the server
 * for the opposite of the current selected state. On success it shows a first-time dialog or a
 * toast, reports the change, caches the returned relation and posts it on the relation-change bus.
 * While attached, the view listens on that bus and re-runs setData for its own user. Its selected
 * state therefore follows the server result rather than flipping on click.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.wetoo.aichat.R
import unnamed.DialogUtils
import unnamed.EventTracker
import unnamed.Logger
import unnamed.MarsRelationChangeEvent
import unnamed.MarsRelationManager
import unnamed.SelfApiRequest
import unnamed.SessionManager
import unnamed.SpanTextBuilder
import unnamed.ToastUtils
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class SpecialFollowImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.special_follow_ic_selector)
        // Selected means special-followed. An unselected view requests 1 (add) and a selected one
        // requests 0 (remove).
        setOnQuickClickListener { v ->
            var followValue = 0
            if (!isSelected) {
                followValue = 1
            }
            setSpecialFollow(followValue)
        }
    }

    /**
     * 獲取配置的友盟數據統計值
     */
    private fun getUmengValueText(): String? {
        Logger.log("getUmengValueText: $srcScenes")
        // Maps the scene to a report value. For example, -1 gives null, 0 gives "user_info", 2 or
        // 3 give "user_card_in_group", and 1 or any other value gives "user_card".
        val umengValue = if (srcScenes < 0) {
            null
        } else if (srcScenes == 0) {
            "user_info"
        } else if (srcScenes == 2 || srcScenes == 3) {
            "user_card_in_group"
        } else {
            "user_card"
        }
        return umengValue
    }

    private var userId: Long? = null
    private var relation: MarsRelationBo? = null
    /**
     * Events for other users, and any event before a userId is set, are ignored.
     */
    private val relationObserver = Observer<MarsRelationChangeEvent> {
        val uidRecv = it.uid
        if (userId != null && uidRecv == userId!!) {
            setData(userId, it.relation, srcScenes)
        }
    }

    var srcScenes = 0

    private fun setSpecialFollow(followValue: Int) {
        requestWithoutOwner({
            loader = {
                SelfApiRequest.setMarsSpecialFollow(userId, followValue)
            }
            onSuccess = {
                if (followValue == 1) {
                    // The install-wide flag is cleared before the dialog shows, so only the first
                    // successful add gets the dialog. Later adds get a toast.
                    if (InstallSp.isFirstSpecialFollow) {
                        InstallSp.isFirstSpecialFollow = false
                        showSpecialFollowDialog()
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.add_special_follow_dialog_title_txt))
                    }
                    //友盟统计
                    EventTracker.reportUserSpecialFollow(getUmengValueText())
                } else {
                    //友盟统计
                    EventTracker.reportUserSpecialFollowCancel(getUmengValueText())
                    ToastUtils.showToast(context, context.getString(R.string.cancel_special_follow_succ_txt))
                }
                MarsRelationManager.cacheRelation(it.data)
                LiveEventBus
                    .get("mars_relation_change_key", MarsRelationChangeEvent::class.java)
                    .post(MarsRelationChangeEvent(it.data.uId, it.data))
            }
            onError = { code, error ->
                Logger.log("setSpecialFollow() - code = $code, error = $error")
                ToastUtils.showToast(context, error)
            }
        }, true)

    }

    private fun setStatus(isChangeToSpecialFollow: Boolean) {
        isSelected = isChangeToSpecialFollow
    }

    fun showSpecialFollowDialog() {
        val botTitle = context.getString(R.string.add_special_follow_dialog_title_txt)
        val content = context.getString(R.string.add_special_follow_dialog_content_txt)
        val messageStr = context.getString(R.string.special_follow_txt)
        val stylePhrase = SpanTextBuilder(content)
        stylePhrase.setColor(R.color.colorFF78B6, messageStr)
        // Colors the follow phrase inside the content and swaps the literal marker text for the
        // same icon SpecialFollowShowView displays.
        stylePhrase.replaceWithDrawable("星星", context.getDrawable(R.drawable.special_follow_user_m_ic))
        val messageSpanStr = stylePhrase.spannableStringBuilder
        DialogUtils.showDangerDialog(context, botTitle, messageSpanStr)
    }

    fun setData(
        userId: Long?,
        relation: MarsRelationBo? = null,
        srcScenes: Int = 0
    ) {
        // The signed-in user's own id hides the view and returns before any field is changed.
        if (userId != null && userId == SessionManager.getUserId()) {
            this.setGone()
            return
        }
        Logger.log("setData: srcScenes=$srcScenes")
        this.srcScenes = srcScenes
        this.setVisible()
        this.userId = userId
        // With no relation passed, falls back to getRelationOrLoad. A null result leaves the view
        // unselected.
        this.relation = relation ?: MarsRelationManager.getRelationOrLoad(userId)
        val currentRelation = this.relation
        if (currentRelation != null && currentRelation.isSpecialFollow) {
            setStatus(currentRelation.isSpecialFollow)
        } else {
            setStatus(false)
        }
    }

    /**
     * observeForever has no lifecycle owner, so the observer is added on attach and must be
     * removed on detach, as below.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveEventBus
            .get("mars_relation_change_key", MarsRelationChangeEvent::class.java)
            .observeForever(relationObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus
            .get("mars_relation_change_key", MarsRelationChangeEvent::class.java)
            .removeObserver(relationObserver)
    }
}
