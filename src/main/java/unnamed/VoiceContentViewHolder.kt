/*
 * Binds one voice chat message to a recycled row. It decides whether the forward header, revoke
 * notice, voice bubble and transcript are shown, fetches the forwarder's nickname asynchronously,
 * and wires playback through VoicePlayManager. The row is tagged with the message key, so a late
 * nickname result is applied only if the row still shows that message. When the player reports
 * this message as current, the progress bar is restored. Playing an unread voice marks it read,
 * reports the play, and reverts the flag if the report fails.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import unnamed.ImApi
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.IMUtils
import unnamed.MarsInfoManager
import com.cyvaza.aichat.ui.activity.im.widget.VoiceProgressLayout
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import unnamed.VoicePlayManager
import unnamed.ViewCacheHolder
import unnamed.isGone
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.requestWithoutOwner
import unnamed.Logger
import com.wetoo.aichat.R

class VoiceContentViewHolder(itemView: View) : ViewCacheHolder(itemView) {
    /**
     * Views are looked up once when the holder is built, and the !! requires the layout to contain
     * every one of these ids.
     */
    val voiceTimeTv: TextView = getView<TextView>(R.id.voiceTime)!!
    val voiceProgressLayout: VoiceProgressLayout = getView<VoiceProgressLayout>(R.id.voiceProgressLayout)!!

    val voiceLayout: View = getView<View>(R.id.llVoice)!!
    val forwardLayout: View = getView<View>(R.id.forwardLayout)!!
    val forwardNicknameTv: TextView = getView<TextView>(R.id.forwardNicknameTv)!!
    private val voiceRevokeTv: TextView = getView<TextView>(R.id.voiceRevokeTv)!!

    val voiceTextLayout: View = getView<View>(R.id.voiceTextLayout)!!
    private val voiceTextTv: TextView = getView<TextView>(R.id.voiceTextTv)!!
    private val packUpTv: TextView = getView<TextView>(R.id.packUpTv)!!


    fun bindData(item: IMMessageBo) {
        // The tag must be set before the lookup starts, because the callback compares against it
        // to detect that this row was rebound to another message.
        forwardLayout.setTag(R.id.forwardLayout, item.msgIdKey)
        val ixmMsgData = item.ixmMsgData
        if (item.isForwardType() && ixmMsgData != null) {
            forwardLayout.setVisible()
            // 8: voice revoked, 9: voice transferred
            if (ixmMsgData.msgType == 8 || ixmMsgData.msgType == 9) {
                // Hiding the bubble here also hides the transcript below, since that step checks
                // whether voiceLayout is gone.
                voiceLayout.setGone()
                voiceRevokeTv.setVisible()
                if (ixmMsgData.msgType == 8) {
                    voiceRevokeTv.text = "语音被撤回"
                } else {
                    voiceRevokeTv.text = "语音被转移"
                }
            } else {
                voiceLayout.setVisible()
                voiceRevokeTv.setGone()
            }
            // The placeholder stays shown and unclickable until the lookup succeeds; onFailure
            // leaves it this way.
            forwardNicknameTv.text = "未识别"
            forwardNicknameTv.isEnabled = false
            MarsInfoManager.getMarsInfo(ixmMsgData.sender.uId, object : MarsInfoManager.MarsInfoCallback {
                override fun onSuccess(data: MarsInfoBo) {
                    val tag = forwardLayout.getTag(R.id.forwardLayout) as String
                    // If the tags differ, the holder was recycled before the callback returned,
                    // and the result is dropped.
                    if (TextUtils.equals(tag, item.msgIdKey)) {
                        forwardNicknameTv.text = data.nickName.toString()
                        forwardNicknameTv.isEnabled = true
                        forwardNicknameTv.setOnQuickClickListener {
                            UserHomePageActivity.start(it.context, data)
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {}
            })
        } else {
            voiceLayout.setVisible()
            voiceRevokeTv.setGone()
            forwardLayout.setGone()
        }

        // The transcript appears only under a visible bubble, and only when optData asks for it.
        if (voiceLayout.isGone()) {
            voiceTextLayout.setGone()
        } else {
            if (item.optData?.isShowVoiceText == true) {
                voiceTextLayout.setVisible()
                voiceTextTv.text = item.getBody()?.text.toString()
                packUpTv.setOnQuickClickListener {
                    // Collapsing clears the flag and persists it, so the transcript stays hidden
                    // the next time the row is bound.
                    item.optData?.let {
                        it.isShowVoiceText = false
                        voiceTextLayout.setGone()
                        IMManager.updateMessageOptData(item)
                    }
                }
            } else {
                voiceTextLayout.setGone()
            }
        }

        val msgIdKey = item.msgIdKey
        // Kept for the current-playback check below; it stays null when the message has neither an
        // upload nor a body.
        var voicePath: String? = null
        val uploadFile = item.uploadFile
        // A local upload takes precedence over the server body, and it plays without the read
        // report.
        if (uploadFile != null) {
            voiceTimeTv.text = "${uploadFile.time}s"
            voicePath = uploadFile.voicePath
            voiceProgressLayout.setVoice(uploadFile.voicePath!!, msgIdKey)
            voiceLayout.setOnQuickClickListener {
                VoicePlayManager.play(uploadFile.voicePath!!, msgIdKey)
            }
        } else {
            val body = item.getBody()
            if (body != null) {
                voiceTimeTv.text = "${body.time}s"
                voicePath = body.url ?: ""
                voiceProgressLayout.setVoice(voicePath, msgIdKey)
                voiceLayout.setOnQuickClickListener {
                    val voiceUrl = body.url ?: ""
                    // A missing optData counts as read, so no report is sent.
                    val isRead = item.optData?.isRead ?: true
                    Logger.d("isUserRead: $isRead")
                    if (!isRead) {
                        reportMessagePlay(item)
                    }

                    VoicePlayManager.play(voiceUrl, msgIdKey)
                }
            }
        }

        // Restores progress for the message the player holds. For example, position 3000 and
        // duration 12000 while paused gives 0.25.
        if (VoicePlayManager.isCurrentPath(voicePath.orEmpty(), msgIdKey)) {
            val position = VoicePlayManager.getPosition()
            val duration = VoicePlayManager.getDuration()
            val isPause = VoicePlayManager.isPaused
            Logger.d("当前：$position -- $duration --- $isPause")
            // A zero duration is skipped so the division never runs with it.
            if (duration > 0) {
                if (isPause) {
                    voiceProgressLayout.currentProgress = position * 1f / duration
                } else {
                    voiceProgressLayout.startProgressAnimation(position, duration)
                }
            }
        }

        IMUtils.bindIMMessageLongClick(voiceLayout, item)
    }

    private fun reportMessagePlay(item: IMMessageBo) {
        // The message is marked read before the request, so a second tap sends no second report;
        // onError rolls the flag back.
        setMessageRead(item, true)
        requestWithoutOwner {
            loader = {
                ImApi.reportMessagePlay(item.dialogKey, item.msgIdKey)
            }
            onSuccess = {
                Logger.d("report play success")
            }
            onError = {
                    code, message ->
                Logger.d("report play error: $code $message")
                setMessageRead(item, false)
            }
        }
    }

    private fun setMessageRead(item: IMMessageBo, isRead: Boolean) {
        // This does nothing when optData is null; otherwise it stores the flag and persists the
        // whole message.
        item.optData?.let {
            it.isRead = isRead
            IMManager.updateMessageOptData(item)
        }
    }
}
