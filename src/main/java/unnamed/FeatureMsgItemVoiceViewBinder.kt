/*
 * Binds a voice message into a chat list item: the duration label, the progress bar, tap-to-play,
 * long press and the collapsible transcript. A local upload is used before the server body. If
 * VoicePlayManager is already playing this message, the bar is restored to its progress. Playing
 * an unread server message marks it read and saves that through IMManager. It then reports the
 * play to ImApi, and puts the flag back if the report fails.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.ui.activity.im.widget.VoiceProgressLayout
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.GestureLinearLayout
import com.wetoo.aichat.R

/**
 * 语音消息体
 */
class FeatureMsgVoiceContentViewHolder(itemView: View) : CommonViewHolder(itemView) {
    // 语音
    val voiceLayout: GestureLinearLayout = getView<GestureLinearLayout>(R.id.voiceLayout)!!
    val voiceTime: TextView = getView<TextView>(R.id.voiceTime)!!
    val voiceProgressLayout: VoiceProgressLayout = getView<VoiceProgressLayout>(R.id.voiceProgressLayout)!!
    // 文字
    val voiceTextLayout: LinearLayout = getView<LinearLayout>(R.id.voiceTextLayout)!!
    private val voiceTextTv: TextView = getView<TextView>(R.id.voiceTextTv)!!
    private val packUpTv: TextView = getView<TextView>(R.id.packUpTv)!!

    fun bindVoice(item: IMMessageBo) {

        val msgId = item.msgIdKey
        var voicePath: String? = null
        // A pending local upload wins over the server body, and a tap plays it only if the file
        // still exists on disk.
        if (item.uploadFile != null) {
            val uploadBo = item.uploadFile!!

            voiceTime.text = "${uploadBo.time}s"
            voicePath = uploadBo.voicePath
            voiceProgressLayout.setVoice(uploadBo.voicePath!!, msgId)

            voiceLayout.setSingleTabListener(object : OnViewClickListener2 {
                override fun onClick(view: View) {
                    if (BitmapSaver.isFileExists(voicePath)) {
                        VoicePlayManager.play(uploadBo.voicePath!!, msgId)
                    }
                }
            })
        } else {
            val bodyBo = item.body
            if (bodyBo != null) {
                voiceTime.text = "${bodyBo.time}s"
                // A missing url becomes an empty string, so voicePath is non-null on this branch
                // and the playback check below still runs.
                voicePath = bodyBo.url ?: ""
                voiceProgressLayout.setVoice(voicePath!!, msgId)

                voiceLayout.setSingleTabListener(object : OnViewClickListener2 {
                    override fun onClick(view: View) {
                        val url = bodyBo.url ?: ""
                        // A message without optData counts as read, so no play report is sent for
                        // it.
                        val isUserRead = item.optData?.isRead ?: true
                        Logger.log("isUserRead: ${isUserRead}")
                        if (!isUserRead) {
                            reportMessagePlay(item)
                        }
                        VoicePlayManager.play(url, msgId)
                    }
                })
            }
        }

        // Restores state when a view is rebound mid-playback. Example: paused at 3000 of 12000 ms
        // gives a progress of 0.25; while playing, the animation resumes from 3000. A duration of
        // zero leaves the bar untouched and avoids dividing by zero.
        if (voicePath != null && VoicePlayManager.isCurrentlyPlaying(voicePath, msgId)) {
            val current = VoicePlayManager.getPosition()
            val duration = VoicePlayManager.getDuration()
            val isPause = VoicePlayManager.isPaused
            Logger.log("当前：${current} -- ${duration} --- ${isPause}")
            if (duration > 0) {
                if (isPause) {
                    voiceProgressLayout.currentProgress = current * 1f / duration
                } else {
                    voiceProgressLayout.startProgressAnimation(current, duration)
                }
            }
        }

        // The long-press listener is replaced on every bind, so a recycled holder acts on the
        // current message.
        voiceLayout.setLongTabListener(object : GestureLongPressListener(
            groupId = item.groupId,
            anchorView = voiceLayout, message = item,
            popWindowShowModel = 1
        ) {})


        // 根据 showMode 显示或隐藏文字
        if (item.body?.showMode == 1) {
            voiceTextLayout.visible()
        } else {
            voiceTextLayout.gone()
        }

        voiceTextTv.text = item.body?.text

        // Collapsing writes showMode 0 back into the message body in memory, so a later rebind
        // keeps the transcript hidden.
        packUpTv.setOnQuickClickListener {
            voiceTextLayout.gone()
            item.body?.showMode = 0
        }

    }

    /**
     * Stateless, shared success callback that only logs.
     */
    private object ReportPlaySuccessCallback : Function1<HttpResult<Any>, Unit> {
        override fun invoke(it: HttpResult<Any>) {
            Logger.log("report play success")
        }
    }

    private fun reportMessagePlay(bo: IMMessageBo) {
        // The message is marked read before the request, so further taps while it is in flight see
        // it as read and send no second report.
        updateReadStatus(bo, true)
        requestWithoutOwner {
            loader { ImApi.reportMessagePlay(bo.dialogKey, bo.msgIdKey) }
            onSuccess(ReportPlaySuccessCallback)
            onError { code, msg ->
                Logger.log("report play error: ${code} ${msg}")
                // On failure the read flag goes back to false and is saved again, so the next tap
                // reports once more.
                updateReadStatus(bo, false)
            }
        }
    }

    /**
     * Does nothing when optData is null, so nothing is written to IMManager then.
     */
    private fun updateReadStatus(bo: IMMessageBo, isRead: Boolean) {
        bo.optData?.let {
            it.isRead = isRead
            IMManager.updateMessageOptData(bo)
        }
    }

}
