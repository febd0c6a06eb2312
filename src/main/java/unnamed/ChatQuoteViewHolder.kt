/*
 * Binds one chat message row whose own body is drawn by the wrapped contentHolder view and which
 * may show a preview of a quoted message above it. bindData redraws every part of the row on each
 * call (quote preview, voice progress, avatar, alias label, time and send status), so recycled
 * rows must not keep state from an earlier message. Sender sessions come from DBSessionCache, with
 * a database read on a Main coroutine when the cache misses. The sender's uId is stored as a tag
 * on avatarView so that late lookups can drop results meant for an earlier message.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.group.ShowImMsgTextActivity
import com.cyvaza.aichat.ui.activity.im.widget.ChatVoicePlayIconQuoteView
import com.cyvaza.aichat.ui.activity.im.widget.VoiceProgressQuoteLayout
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.PlayVideoActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 引用类型数据展示控制
 * @param contentHolder   具体ViewHolder
 * */
class ChatQuoteViewHolder(itemView: View, val contentHolder: ViewCacheHolder) :
    RecyclerView.ViewHolder(itemView) {

    private val timeView = itemView.findViewById<TextView>(R.id.chatTime)
    val avatarView = itemView.findViewById<MarsAvatarView>(R.id.chatAvatar)
    val fenShenView = itemView.findViewById<TextView>(R.id.chatFenshen)

    /**
     * The !! asserts make construction fail at once if the layout lacks any of these five quote
     * views, while resendIcon and sendProgress are nullable so layouts without send-status views
     * still work.
     */
    private val quoteDataLayout = itemView.findViewById<LinearLayout>(R.id.quoteDataContentLayout)!!
    private val quoteTextView = itemView.findViewById<TextView>(R.id.quoteTextContentTv)!!
    private val audioPlayLayout = itemView.findViewById<FrameLayout>(R.id.audioPlayLayout)!!
    private val voiceProgressLayout = itemView.findViewById<VoiceProgressQuoteLayout>(R.id.voiceProgressQuoteLayout)!!
    private val voicePlayIcon = itemView.findViewById<ChatVoicePlayIconQuoteView>(R.id.audioPlayBtnIv)!!
    private val contentLayout = itemView.findViewById<FrameLayout>(R.id.contentLayout)
    val resendIcon: ImageView? = itemView.findViewById(R.id.chatResend)
    val sendProgress: ProgressBar? = itemView.findViewById(R.id.chatSendProgress)

    /**
     * Existing children are cleared so that only the content holder's view sits in the frame; that
     * view must not already have a parent, or Android's addView throws.
     */
    init {
        contentLayout.removeAllViews()
        contentLayout.addView(contentHolder.itemView)
    }


    fun bindData(item: IMMessageBo) {
        // The alias label is hidden first and shown again below only for alias senders, so a
        // recycled row never keeps a stale label.
        fenShenView.setGone()

        val fenShen = item.sender.isMars == 1
        // The message's own key is passed to VoicePlayManager and the voice views together with
        // the quoted voice path, so playback of a quoted clip is tied to the message that quotes
        // it.
        val originVoicePath = item.msgIdKey

        // The quote block is shown only when ixmType is 1 and quoted data exists; in every other
        // case it is hidden in the else branch.
        if (item.ixmType == 1 && item.ixmMsgData != null) {
            quoteDataLayout.setVisible()

            // Voice widgets start hidden on every bind and are shown again only for a quoted
            // msgType 4.
            audioPlayLayout.setGone()
            voicePlayIcon.setGone()
            val quoteBo = item.ixmMsgData!!
            var senderName = ""
            val quoteVoicePath = quoteBo.getVoicePath()
            var quoteDataDesc = "引用消息被撤回"

            if (quoteBo.msgType == 8) {
                quoteDataDesc = "引用消息被撤回"
                quoteTextView.text = quoteDataDesc

                quoteTextView.setOnQuickClickListener {
                }
            } else {
                // The sender name falls back to an empty string when the nickname or the cached
                // session is missing, because this step does not read the database.
                if (quoteBo.isSelf()) {
                    senderName = MarsInfoSp.getMarsInfo()?.nickName ?: ""
                } else {
                    val quoteSession = DBSessionCache.getSession(item.dialogKey)
                    quoteSession?.let {
                        senderName = it.showName ?: ""
                    }
                }

                // The preview text is built from the name and the quoted content, so a quoted
                // msgType 24 from sender "A" with show text "x" reads "A：特效表情 x".
                quoteDataDesc = when (quoteBo.msgType) {
                    9 -> "引用消息已移除"
                    8 -> "引用消息被撤回"
                    24 -> "$senderName：特效表情 ${quoteBo.getShowText()}"
                    4 -> {
                        audioPlayLayout.setVisible()
                        voicePlayIcon.setVisible()

                        // The !! throws if a quoted msgType 4 message has no voice path.
                        voicePlayIcon.setVoice(quoteVoicePath!!, originVoicePath)
                        voiceProgressLayout.setVoice(quoteVoicePath, originVoicePath)

                        "$senderName：${quoteBo.getVoiceDurationText()}"
                    }

                    else -> "$senderName：${quoteBo.getShowText()}"
                }

                quoteTextView.text = quoteDataDesc

                // Tapping the preview acts on the quoted message's type, which is read from
                // item.ixmMsgData when the tap happens; unlisted types do nothing.
                quoteDataLayout.setOnQuickClickListener { view ->
                    val context = view.context

                    when (item.ixmMsgData?.msgType) {
                        1 -> {
                            ShowImMsgTextActivity.start(context, quoteBo.getShowText())
                        }
                        2 -> {
                            ShowImageActivity.showImageMessage(context, quoteBo)
                        }
                        3 -> {
                            // A local uploaded video path is preferred over the body URL, and
                            // nothing opens when both are empty.
                            if (!TextUtils.isEmpty(quoteBo.uploadFile?.videoPath)) {
                                PlayVideoActivity.start(context, quoteBo.uploadFile?.videoPath)
                            } else if (!TextUtils.isEmpty(quoteBo.getBody()?.url)){
                                PlayVideoActivity.start(context, quoteBo.getBody()?.url)
                            }
                        }
                        24 -> {
                            // Effect faces are played by whatever listens on the
                            // "play_effect_face" bus, not by this holder.
                            LiveEventBus.get("play_effect_face", IMMessageBo::class.java).post(quoteBo)
                        }
                        4 -> {
                            VoicePlayManager.play(quoteVoicePath!!, originVoicePath)

                        }
                        30 ->{
                            val feedId = item.ixmMsgData?.getBody()?.ctrId
                            CircleDetailsActivity.launch(context, feedId)
                        }

                        29 -> {
                            // URL navigation needs the current top activity and is skipped when
                            // there is none.
                            val act = ActivityTracker.getTopActivityRef()
                            if (act != null) {
                                UrlRouter.navigateToUrl(act, quoteBo.getBody()?.btnUrl)
                            }
                        }

                        10 -> {
                            val act = ActivityTracker.getTopActivityRef()
                            if (act != null) {
                                UrlRouter.navigateToUrl(act, quoteBo.getBody()?.toUrl)
                            }
                        }
                        else ->{
                        }
                    }
                }
            }

        } else {
            quoteDataLayout.setGone()
        }

        //计算被引语音bo 播放进度回调
        val lastVoiceBoPath = item.ixmMsgData?.getVoicePath()
        // When the quoted clip is the one VoicePlayManager is playing for this message, the
        // progress bar resumes where playback is. The duration check prevents dividing by zero.
        // For example, position 3000 of duration 12000 while paused gives a static 0.25, while
        // unpaused playback animates from 3000.
        if (item.ixmMsgData?.msgType == 4 && VoicePlayManager.isCurrentPath(lastVoiceBoPath.orEmpty(), originVoicePath)) {
            val currentPosition = VoicePlayManager.getPosition()
            val duration = VoicePlayManager.getDuration()
            val isPaused = VoicePlayManager.isPaused
            Logger.log("当前：$currentPosition -- $duration --- $isPaused")
            if (duration > 0) {
                if (isPaused) {
                    voiceProgressLayout.currentProgress = currentPosition * 1.0f / duration
                } else {
                    voiceProgressLayout.startProgressAnimation(currentPosition, duration)
                }
            }
        }

        // For the user's own messages, the avatar and alias label come from the locally stored
        // profile.
        if (item.isSelf()) {
            //mars info
            avatarView.setTag(R.id.chatAvatar, item.sender.uId)
            avatarView.bindMarsInfo(MarsInfoSp.getMarsInfo())
            if (fenShen) {
                fenShenView.setVisible()
                fenShenView.text = "【分身】${MarsInfoSp.getMarsInfo()?.nickName}"
            }
        } else {
            // The tag is set before any async work, so that callbacks can compare it with the uId
            // they were started for.
            val session: DBSession? = DBSessionCache.getSession(item.dialogKey)
            avatarView.setTag(R.id.chatAvatar, item.sender.uId)
            if (session == null) {
                // On a cache miss, the session is read on Main and cached. Unless the view was
                // rebound meanwhile, loadSenderInfo then runs whether or not a session was found.
                GlobalScope.launch(Dispatchers.Main) {
                    val dbSession = DBSessionUtils.getSession(item.dialogKey)
                    if (dbSession != null) {
                        DBSessionCache.putSession(dbSession)
                        // The cache is filled even if the row was rebound in the meantime; only
                        // the view updates are skipped.
                        if (avatarView.getTag(R.id.chatAvatar) != item.sender.uId) return@launch
                        avatarView.setAvatar(dbSession.showPhoto, dbSession.showType == 1)
                        if (fenShen) {
                            fenShenView.setVisible()
                            fenShenView.text = "【分身】${dbSession.showName}"
                        }
                    }

                    loadSenderInfo(item)
                }
            } else {
                avatarView.setAvatar(session.showPhoto, session.showType == 1)
                if (fenShen) {
                    fenShenView.setVisible()
                    fenShenView.text = "【分身】${session.showName}"
                }

                loadSenderInfo(item)
            }
        }

        // Tapping your own avatar opens the card without a request; any other avatar fetches that
        // sender's info first and shows the error text, or an empty toast, if the fetch fails.
        avatarView.setOnQuickClickListener { view ->
            if (item.isSelf()) {
                // check  mars info
                MarsInfoCardDialog(view.context, giftSource = 1).show()
                return@setOnQuickClickListener
            }
            MarsInfoManager.getMarsInfo(
                item.sender.uId,
                object :
                    MarsInfoManager.MarsInfoCallback {
                    override fun onSuccess(marsInfoBo: MarsInfoBo) {
                        val card = MarsInfoCardDialog(view.context, marsInfoBo, giftSource = 1)
                        card.show()
                    }

                    override fun onFailure(statusCode: Int, error: String?) {
                        ToastUtils.showToast(view.context, error ?: "")
                    }
                })
        }

        // The time header is set on every bind, and shown or hidden from isShowTime, because rows
        // are recycled.
        if (item.isShowTime) {
            timeView.setVisible()
            timeView.text = CalendarUtils.formatDateAndTime(item.time)
        } else {
            timeView.setGone()
        }

        // Both status views are hidden first. Status 2 shows the progress bar, and statuses 1 and
        // 3 show the resend icon.
        if (item.isSelf()) {
            resendIcon?.setGone()
            sendProgress?.setGone()
            // 发送中
            if (item.sendStatus == 2) {
                sendProgress?.setVisible()
            } else if (item.sendStatus == 1 || item.sendStatus == 3) {
                // 发送失败
                resendIcon?.setVisible()
                resendIcon?.setOnQuickClickListener {
                    // The status is read at tap time, so status 3 asks for confirmation and then
                    // posts the message on "edit_im_msg_text", while status 1 resends it right
                    // away.
                    if (item.sendStatus == 3) {
                        //编辑
                        val act = ActivityTracker.getTopActivityRef()
                        if (act != null) {
                            act.showDangerDialog(
                                "修改该语句",
                                okText = "修改",
                                positiveListener = {
                                    LiveEventBus.get("edit_im_msg_text", IMMessageBo::class.java).post(item)
                                }
                            )
                        }
                    } else {
                        // The view is switched to "sending" before resending, so the user sees
                        // progress at once.
                        resendIcon?.setGone()
                        sendProgress?.setVisible()
                        //重新发送
                        IMManager.sendMessage(item)
                    }
                }
            }
        }
    }

    /**
     * Asks for the sender's profile and binds it to the avatar only if the avatar tag still holds
     * this sender's uId, so a row rebound to another message keeps its new data. Failures are
     * ignored, so the session photo stays in place.
     */
    private fun loadSenderInfo(message: IMMessageBo) {
        //请求用户信息
        MarsInfoManager.getMarsInfo(message.sender.uId, object : MarsInfoManager.MarsInfoCallback {
            override fun onSuccess(marsInfoBo: MarsInfoBo) {
                val uId = avatarView.getTag(R.id.chatAvatar) as Long
                if (uId == message.sender.uId) {
                    avatarView.bindMarsInfo(marsInfoBo)
                }
            }

            override fun onFailure(statusCode: Int, error: String?) {}
        })
    }
}
