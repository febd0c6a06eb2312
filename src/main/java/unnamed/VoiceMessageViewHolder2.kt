/*
 * Binds one voice message to a chat list row. bindData uses the local upload file when there is
 * one, otherwise the URL from the message body, and wires tap-to-play. If this same message is
 * already playing, it restores the progress. It then sets the transcript panel, the forward-origin
 * line, the recalled or removed state and the featured icon. Tapping an unread remote voice marks
 * it read, reports the play to the server, and sets it back to unread if the report fails.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.ui.activity.im.widget.VoiceProgressLayout
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.widget.GestureLinearLayout
import com.cyvaza.common.widget.GestureTextView
import com.wetoo.aichat.R

/**
 * All views are looked up once at construction, and each !! throws if the inflated layout lacks
 * that id.
 */
class VoiceMessageViewHolder2(itemView: View) : ViewCacheHolder(itemView) {
    val voiceContainer: GestureLinearLayout = getView<GestureLinearLayout>(R.id.voiceLayout)!!

    val voiceBubble: GestureLinearLayout = getView<GestureLinearLayout>(R.id.llVoice)!!

    val voiceTimeView: TextView = getView<TextView>(R.id.voiceTime)!!

    val voiceTextLayout: LinearLayout = getView<LinearLayout>(R.id.voiceTextLayout)!!

    val voiceTextView: TextView = getView<TextView>(R.id.voiceTextTv)!!

    val packUpView: TextView = getView<TextView>(R.id.packUpTv)!!

    val forwardOriginLayout: LinearLayout = getView<LinearLayout>(R.id.forwardVoiceOriginLayout)!!

    val forwardOriginView: TextView = getView<TextView>(R.id.forwardVoiceOriginTv)!!

    //语音已被撤回时
    val voiceDeadView: GestureTextView = getView<GestureTextView>(R.id.voiceDeadTv)!!

    val progressLayout: VoiceProgressLayout = getView<VoiceProgressLayout>(R.id.voiceProgressLayout)!!

    val featuredIcon : ImageView = getView<ImageView>(R.id.msgFeaturedIconIv)!!

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun bindData(item: IMMessageBo, index: Int) {
        val messageId = item.msgIdKey
        var voicePath: String? = null
        val uFileBo = item.uploadFile
        // A local upload file takes precedence over the body; its voicePath must be non-null, or
        // the !! throws during binding.
        if (uFileBo != null) {
            voiceTimeView.text = "${uFileBo.time}s"
            voicePath = uFileBo.voicePath!!
            progressLayout.setVoice(voicePath, messageId)
            voiceBubble.setSingleTabListener(object : OnViewClickListener2 {
                override fun onClick(view: View) {
                    // The tap plays audio only if the local file still exists, and otherwise does
                    // nothing.
                    if (FileUtils.isFileExist(voicePath)) {
                        VoicePlayManager.play(uFileBo.voicePath!!, messageId)
                    }
                }
            })
        } else {
            val voiceBody = item.getBody()
            if (voiceBody != null) {
                voiceTimeView.text = "${voiceBody.time}s"
                // A missing URL becomes an empty string, which is then used both for progress
                // matching and for playback.
                val voiceUrl = voiceBody.url ?: ""
                voicePath = voiceUrl
                progressLayout.setVoice(voiceUrl, messageId)
                voiceBubble.setSingleTabListener(object : OnViewClickListener2 {
                    override fun onClick(view: View) {
                        val playUrl = voiceBody.url ?: ""
                        // A message without optData counts as read, so no report is sent for it.
                        val isUserRead = item.optData?.isRead ?: true
                        Logger.info("isUserRead: ${isUserRead}")
                        if (!isUserRead) {
                            markReadAndReport(item)
                        }
                        VoicePlayManager.play(playUrl, messageId)
                    }
                })
            }
        }
        // Rows are reused, so the player is asked on every bind whether this path and message id
        // are the current ones; voicePath is still null when there is neither an upload nor a
        // body.
        if (VoicePlayManager.isCurrentlyPlaying(voicePath.orEmpty(), messageId)) {
            val currentPosition = VoicePlayManager.getPosition()
            val duration = VoicePlayManager.getDuration()
            val isPausing = VoicePlayManager.isPaused
            Logger.info("当前：$currentPosition -- $duration --- $isPausing")
            //更新播放进度
            if (duration > 0) {
                // The duration > 0 check keeps the division safe. While paused the bar is set to a
                // fixed fraction, for example position 3000 of 12000 gives 0.25. While playing, it
                // animates from the current position to the end.
                if (isPausing) {
                    // 按百分比进行显示
                    val percent = 1.0f * currentPosition / duration
                    progressLayout.setCurrentProgress(percent)
                } else {
                    // 属于播放的时候
                    progressLayout.startProgressAnimation(currentPosition, duration)
                }
            }

        }

        // 语音文字
        val textShowMode = item.getBody()?.showMode
        // The transcript is shown only when showMode equals 1; a null body or any other mode hides
        // it.
        if (textShowMode != 1) {
            voiceTextLayout.setGone()
        } else {
            voiceTextLayout.setVisible()
        }
        voiceTextView.text = item.getBody()?.text
        // Collapsing writes showMode 0 back into the body, so the transcript stays hidden when the
        // row is bound again.
        packUpView.setOnQuickClickListener { voiceTextLayout.setGone(); item.getBody()?.showMode = 0 }

        //转发信息来源
        bindForwardOrigin(item)

        //显示精选标识
        bindFeaturedIcon(item)

        // Long-press and double-tap listeners are attached here only for index 0; for other
        // indices this method attaches none.
        if(index == 0) {
            voiceBubble.setLongTabListener(object : GestureLongPressListener(item.groupId, voiceBubble, item) {})
            voiceBubble.setDoubleTabListener(object : MessageItemClickListener(item.groupId, voiceBubble, item){})

            voiceDeadView.setLongTabListener(object : GestureLongPressListener(item.groupId, voiceDeadView, item) {})
            voiceDeadView.setDoubleTabListener(object : MessageItemClickListener(item.groupId, voiceDeadView, item) {})
        }
    }
    //显示转发来源信息
    @SuppressLint("ClickableViewAccessibility")
    private fun bindForwardOrigin(bo: IMMessageBo) {
        val msgData = bo.ixmMsgData
        //转发消息
        if (bo.ixmType == 4) {
            forwardOriginLayout.setVisible()

            val groupId = bo.groupId
            val senderId = msgData?.sender?.uId
            // When no member info is returned, the line falls back to the unidentified-source
            // label.
            val memberBo = GroupMemberManager.getMemberInfoOrFetch(groupId, senderId)
            if(memberBo != null) {
                val showNameText = memberBo.showNameText
                val forwardText = "转发来源：$showNameText"
                val spanTextBuilder = SpanTextBuilder(forwardText)
                // The sender's name range is colored brand blue and made clickable, and a click
                // opens that user's home page.
                val showNameRange = spanTextBuilder.addHighlight(showNameText)
                spanTextBuilder.setForegroundColor(R.color.color_brand_blue_1, showNameRange)
                spanTextBuilder.setClick(showNameRange, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val context = widget.context
                        // The sender id is read again from msgData when the click happens.
                        val senderId = msgData?.sender?.uId
                        UserHomePageActivity.startWithUid(context, senderId)
                    }
                })
                forwardOriginView.text = spanTextBuilder.build()
            }else {
                forwardOriginView.text = "转发来源：未识别"
            }

        } else {
            forwardOriginLayout.setGone()
            forwardOriginView.text = ""
        }
        // ClickableSpan clicks reach the span only through a movement method; it is set even when
        // the text is empty.
        forwardOriginView.movementMethod = LinkMovementHelper.getInstance()

        //消息不存在（已被撤回、已被删除）
        if(msgData != null) {
            // msgType 8 and 9 replace the bubble with a text label. Any other type, or null
            // msgData, restores the bubble and clears the label, which undoes state left over from
            // a reused row.
            if(msgData.msgType == 8) {
                voiceBubble.setGone()
                voiceDeadView.setVisible()
                voiceDeadView.text = "语音被撤回"
            }else if(msgData.msgType == 9){
                voiceBubble.setGone()
                voiceDeadView.setVisible()
                voiceDeadView.text = "语音被移除"
            }else {
                voiceBubble.setVisible()
                voiceDeadView.setGone()
                voiceDeadView.text = ""
            }
        }else {
            voiceBubble.setVisible()
            voiceDeadView.setGone()
            voiceDeadView.text = ""
        }

    }

    //显示是否精选图标
    private fun bindFeaturedIcon(bo:IMMessageBo) {
        if (bo.isFeatured()) {
            featuredIcon.setVisible()
        } else {
            featuredIcon.setGone()
        }
    }

    private fun updateReadState(bo: IMMessageBo, isRead: Boolean) {
        // If the message has no optData, nothing is changed or saved.
        val optData = bo.optData ?: return
        optData.isRead = isRead
        IMManager.updateMessageOptData(bo)
    }

    private fun markReadAndReport(bo: IMMessageBo) {
        // The read state is set and saved before the request, not after it succeeds.
        updateReadState(bo, true)
        // 上报语音已播放
        requestWithoutOwner {
            // The play report is keyed by dialogKey and msgIdKey.
            loader = { ImApi.reportMessagePlay(bo.dialogKey, bo.msgIdKey) }
            onSuccess = { Logger.info("report play success") }
            // On failure the message goes back to unread, so the next tap runs markReadAndReport
            // again.
            onError = { code, message ->
                Logger.info("report play error: $code $message")
                // 服务器调用失败，修改为未读
                updateReadState(bo, false)
            }
        }
    }
}
