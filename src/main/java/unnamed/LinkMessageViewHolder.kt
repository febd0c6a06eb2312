/*
 * Binds a text-and-links chat message into one list row. bindMessage fills the text with mention
 * and highlight spans, sets the link list and gesture listeners, then refreshes the quote block
 * and the featured icon. The quote block is reset on every bind and shown only for ixmType 3, with
 * its text built from the quoted msgType and the sender name from GroupMemberManager. Playback
 * state comes from the shared VoicePlayManager, so a reused row resumes the progress of whatever
 * is playing.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.group.ShowImMsgTextActivity
import com.cyvaza.aichat.ui.activity.im.widget.ChatVoicePlayIconQuoteView
import com.cyvaza.aichat.ui.activity.im.widget.IMMessageLinkItemLayout
import com.cyvaza.aichat.ui.activity.im.widget.VoiceProgressQuoteLayout
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.PlayVideoActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.bo.HighText
import com.cyvaza.common.widget.GestureLinearLayout
import com.cyvaza.common.widget.GestureTextView
import com.wetoo.aichat.R

class LinkMessageViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    /**
     * Every view is looked up once at construction, and the !! requires the inflated layout to
     * contain each id, or construction throws.
     */
    private val chatTextLayout =
        getView<GestureLinearLayout>(R.id.chatTextLayout)!!
    val linkItemLayout: IMMessageLinkItemLayout =
        getView<IMMessageLinkItemLayout>(R.id.linkItemLayout)!!

    val chatText = getView<GestureTextView>(R.id.chatText)!!

    // 引用数据
    private val quoteDataLayout = getView<LinearLayout>(R.id.quoteDataContentLayout)!!
    private val quoteTextView = getView<TextView>(R.id.quoteTextContentTv)!!
    private val audioPlayLayout = getView<FrameLayout>(R.id.audioPlayLayout)!!
    private val voiceProgressLayout = itemView.findViewById<VoiceProgressQuoteLayout>(R.id.voiceProgressQuoteLayout)!!
    private val audioPlayBtn = itemView.findViewById<ChatVoicePlayIconQuoteView>(R.id.audioPlayBtnIv)!!
    private val featuredIcon = getView<ImageView>(R.id.msgFeaturedIconIv)!!


    // 绑定数据
    fun bindMessage(item: IMMessageBo, isFromOther: Boolean, position: Int) {
        val bo = item
        // 聊天文本区域
        val showText = item.getShowText()
        // s comes from EmojiOffsetUtil.adjustAtUsers applied to showText and the body's atUser
        // list. Both s and the unadjusted showText go to setAtAndHighText.
        val s = EmojiOffsetUtil.adjustAtUsers(showText, item.getBody()?.atUser)

        // Highlights are merged in order: first getHigh() as is, then the body's high list after
        // adjustHighTexts. An empty or null source adds nothing.
        val textHighTexts = mutableListOf<HighText>()
        val high = item.getHigh()
        if (ListUtils.isNotEmpty(high)) {
            textHighTexts.addAll(high!!)
        }

        val high1 = EmojiOffsetUtil.adjustHighTexts(item.getShowText(), item.getBody()?.high)
        if (ListUtils.isNotEmpty(high1)) {
            textHighTexts.addAll(high1!!)
        }

        // Span color depends on the side: color1CADFF for messages from others, colorFFE555
        // otherwise. Tapping a mention opens the user home page only for a positive uId. Tapping a
        // highlight routes its toUrl, and does nothing when there is no top activity.
        chatText.setAtAndHighText(
            showText,
            s,
            textHighTexts,
            if (isFromOther) R.color.color1CADFF else R.color.colorFFE555,
            { atUser ->
                // at
                atUser.uId?.takeIf { it > 0 }?.let { uid ->
                    UserHomePageActivity.startWithUid(chatText.context, uid)
                }
            },
            { highText ->
                // highText
                ActivityTracker.getTopActivityRef()?.let {
                    UrlRouter.navigateToUrl(it, highText.toUrl)
                }
            }
        )

        // A quick tap on the text itself routes to the body's toUrl, but only when a top activity
        // is available.
        chatText.setOnQuickClickListener {
            ActivityTracker.getTopActivityRef()?.let {
                UrlRouter.navigateToUrl(it, item.getBody()?.toUrl)
            }
        }

        linkItemLayout.setLinkList(bo.getBody()?.links)
        if (position == 0) {
            chatTextLayout.longTabListener =
                object : GestureLongPressListener(bo.groupId, chatTextLayout, item) {}
            chatTextLayout.doubleTabListener =
                object : MessageItemClickListener(bo.groupId, chatTextLayout, item) {}

            // The text view gets the same long-press and double-tap listeners as its layout, and
            // both are anchored on chatTextLayout.
            chatText.longTabListener =
                object : GestureLongPressListener(bo.groupId, chatTextLayout, item) {}
            chatText.doubleTabListener =
                object : MessageItemClickListener(bo.groupId, chatTextLayout, item) {}
        }

        // These run on every bind, so a reused row drops the previous message's quote and icon
        // state.
        updateQuoteContent(item)
        updateFeaturedIcon(item)
    }

    // 绑定收藏图标数据
    fun updateFeaturedIcon(bo: IMMessageBo) {
        if (bo.isFeatured()) {
            featuredIcon.setVisible()
        } else {
            featuredIcon.setGone()
        }
    }


    // 绑定引用数据
    fun updateQuoteContent(bo: IMMessageBo) {
        val ixmMsgData = bo.ixmMsgData
        // 初始化隐藏语音布局
        audioPlayLayout.setGone()
        audioPlayBtn.setGone()
        val voicePath = ixmMsgData?.getVoicePath()
        val msgIdKey = bo.msgIdKey

        // Only ixmType 3 shows the quote block. Any other value clears its text and hides it.
        if (bo.ixmType == 3) {
            // 优先判断引用的消息是否已经不存在
            val text = when (ixmMsgData?.msgType) {
                8 -> "引用消息被撤回"
                9 -> "引用消息已移除"
                else -> {
                    val memberInfo = GroupMemberManager.getMemberInfoOrFetch(
                        bo.groupId,
                        ixmMsgData?.sender?.uId
                    )
                    when (ixmMsgData?.msgType) {
                        // The button and the progress view get the same voicePath and msgIdKey,
                        // which lets them match the player's current-path check below.
                        4 -> {
                            audioPlayLayout.setVisible()
                            audioPlayBtn.setVisible()
                            audioPlayBtn.setVoice(voicePath!!, msgIdKey)
                            voiceProgressLayout.setVoice(voicePath, msgIdKey)
                            "${memberInfo?.showNameText}：${ixmMsgData?.getVoiceDurationText()}"
                        }
                        // For example, showNameText A and show text hi give A：[特效表情]hi.
                        24 -> "${memberInfo?.showNameText}：[特效表情]${ixmMsgData?.getShowText()}"
                        else -> "${memberInfo?.showNameText}：${ixmMsgData?.getShowText()}"
                    }
                }
            }
            quoteTextView.text = text
            quoteDataLayout.setVisible()
        } else {
            quoteTextView.text = ""
            quoteDataLayout.setGone()
        }

        // 当前播放的，更新进度条
        if (bo.ixmMsgData?.msgType == 4) {
            if (VoicePlayManager.isCurrentPath(voicePath.orEmpty(), msgIdKey)) {
                val position = VoicePlayManager.getPosition()
                val duration = VoicePlayManager.getDuration()
                val paused = VoicePlayManager.isPaused
                Logger.log("当前：$position -- $duration --- $paused")
                // A non-positive duration skips syncing, which also avoids dividing by zero. When
                // paused, progress is set directly: position 3000 of duration 12000 gives 0.25.
                // When playing, an animation continues from position over duration.
                if (duration > 0) {
                    if (paused) {
                        voiceProgressLayout.setCurrentProgress(1f * position / duration)
                    } else {
                        voiceProgressLayout.startProgressAnimation(position, duration)
                    }
                }
            }
        }

        // 引用点击事件处理
        quoteDataLayout.setOnQuickClickListener {
            val context = it.context
            ixmMsgData?.let {
                when (it.msgType) {
                    1 ->
                        ShowImMsgTextActivity.start(context, it.getShowText())

                    2, 31 ->
                        ShowImageActivity.showImageMessage(context, it)

                    // The local upload path is tried first, then the body url. If both are empty,
                    // nothing opens.
                    3 -> {
                        val localPath = it.uploadFile?.videoPath
                        if (!TextUtils.isEmpty(localPath)) {
                            PlayVideoActivity.start(context, localPath)
                        } else {
                            val videoUrl = it.getBody()?.url
                            if (!TextUtils.isEmpty(videoUrl)) {
                                PlayVideoActivity.start(context, videoUrl)
                            }
                        }
                    }

                    4 ->
                        VoicePlayManager.play(voicePath!!, msgIdKey)

                    10 ->
                        ActivityTracker.getTopActivityRef()?.let { ref ->
                            UrlRouter.navigateToUrl(ref, it.getBody()?.toUrl)
                        }

                    // The quoted message is posted on the play_effect_face LiveEventBus channel
                    // for whichever observer handles it.
                    24 ->{
                        LiveEventBus
                            .get("play_effect_face", IMMessageBo::class.java)
                            .post(it)
                    }
                    29 -> {
                        ActivityTracker.getTopActivityRef()?.let { it1 ->
                            UrlRouter.navigateToUrl(it1,bo.ixmMsgData?.getBody()?.btnUrl)
                        }
                    }
                    30 -> {
                        CircleDetailsActivity.launch(context, bo.ixmMsgData?.getBody()?.ctrId)
                    }
                }
            }
        }
    }
}
