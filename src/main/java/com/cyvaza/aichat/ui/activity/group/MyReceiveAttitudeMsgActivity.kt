/*
 * Lists the attitude reactions that were left on the user's group messages, one row per reaction.
 * Each row shows the reaction icon, a color swatch, the reaction text and a date, next to a
 * preview of the message it was attached to. initView reads gid from the launch intent and binds
 * the list. initData asks the base list for a load and has the view model mark the reactions read.
 * The row binder switches on the message type number to show one preview widget and attach its tap
 * action, and effect messages replay their animation through one SvgaAnimPlayer that onDestroy
 * stops.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.aichat.data.bo.group.GroupMsgAttitudeDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.common.ShowMediaActivity
import com.cyvaza.aichat.ui.activity.im.widget.VoiceProgressLayout
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.common.widget.MultiStateView
import com.opensource.svgaplayer.SVGAImageView
import com.wetoo.aichat.R
import unnamed.ActivityTracker
import unnamed.CircleMediaUtils
import unnamed.ImageLoaderUtils
import unnamed.ImageThumbnail
import unnamed.ListUtils
import unnamed.SvgaAnimPlayer
import unnamed.TimestampedEntity
import unnamed.UrlRouter
import unnamed.ViewIds
import unnamed.VoicePlayManager
import unnamed.setAtAndHighText
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

/**
 * timestamp is implemented as the group id, so TimestampedEntity consumers of this activity
 * receive gid, not a time value.
 */
class MyReceiveAttitudeMsgActivity : BaseListActivity<GroupMsgAttitudeDataBo, MyReceiveAttitudeMsgViewModel>(), TimestampedEntity {

    companion object {

        /**
         * launch writes and initView reads the gid under this one key, so the two must stay in
         * step.
         */
        private const val gidParamKey = "param_gid"

        fun launch(context: Context, gid: Long) {
            val intent = Intent(context, MyReceiveAttitudeMsgActivity::class.java)
            intent.putExtra(gidParamKey, gid)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 until initView runs, and also stays 0 when the intent carries no gid extra.
     */
    private var gid = 0L

    /**
     * Always returns false, and it is not an override of a base-class member.
     */
    fun isAutoRefreshEnabled(): Boolean {
        return false
    }

    /**
     * Reads 0 if it is queried before initView has copied the gid from the intent.
     */
    override val timestamp: Long
        get() = gid

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_receive_attituder_msg_layout
    }

    override fun getViewModelClass(): Class<MyReceiveAttitudeMsgViewModel> {
        return MyReceiveAttitudeMsgViewModel::class.java
    }

    override fun initData(bundle: Bundle?) {
        refreshList(true, null)
        viewModel.markAttitudeRead()
    }

    /**
     * Created in initView and nullable, so playEffectFromMsg and onDestroy do nothing if the
     * player was never built.
     */
    private var effectView: SvgaAnimPlayer? = null

    override fun initView() {
        gid = intent.getLongExtra(gidParamKey, 0L)
        // Replaces the empty-state view with a white-background variant used when the list has no
        // rows.
        getMultiStateView()?.setViewForState(R.layout.msv_empty_view_white_bg, MultiStateView.VIEW_STATE_EMPTY)

        val svgaImageView: SVGAImageView = findViewById(ViewIds.svgaImageView)
        // A single player is shared by every row, so tapping a second effect plays it on the same
        // SVGA view.
        effectView = SvgaAnimPlayer(this, svgaImageView)

        val recyclerView: RecyclerView = findViewById(ViewIds.recyclerView)
        // The adapter starts with an empty list, and its rows come from the base list loading
        // wired up by bindListView below.
        val adapter = recyclerView.setupSimpleAdapter(R.layout.adapter_item_receive_attitude_msg_layout, ArrayList<GroupMsgAttitudeDataBo>()) {
            itemBindListener = { helper, item ->
                val iconSelectUrlIv: ImageView = helper.getView(R.id.iconSelectUrlIv)
                val colorSelectIv: ImageView = helper.getView(R.id.colorSelectIv)
                val iconColorStr: String? = item.iconColor
                if (!TextUtils.isEmpty(iconColorStr)) {
                    // Color.parseColor needs a "#" prefix, so iconColor must be bare hex digits
                    // such as "FF5500" (RRGGBB) or an 8-digit AARRGGBB value. Any other text makes
                    // parseColor throw IllegalArgumentException.
                    colorSelectIv.setImageDrawable(ColorDrawable(Color.parseColor("#${iconColorStr}")))
                } else {
                    // TextUtils.isEmpty is true for both null and "", so either case shows the
                    // error drawable instead of a swatch.
                    colorSelectIv.setImageResource(R.drawable.ic_image_error_400)
                }
                ImageLoaderUtils.loadImageSimple(iconSelectUrlIv, item.iconUrl)
                helper.getView<TextView>(R.id.attitudeTextTv).text = item.attitudeText
                helper.getView<TextView>(R.id.dateTv).text = item.getAterSetTimeText()

                val msgContentLayout: FrameLayout = helper.getView(R.id.msgContentLayout)
                val textMsgTypeTv: TextView = helper.getView(R.id.textMsgTypeTv)
                val mediaMsgTypeLayout: FrameLayout = helper.getView(R.id.mediaMsgTypeLayout)
                val mediaIv: ImageView = helper.getView(R.id.mediaIv)
                val playVideoIv: ImageView = helper.getView(R.id.playVideoIv)
                val voiceMsgTypeLayout: FrameLayout = helper.getView(R.id.voiceMsgTypeLayout)
                val voiceTimeTv: TextView = helper.getView(R.id.voiceTimeTv)
                val voiceProgressLayout: VoiceProgressLayout = helper.getView(R.id.voiceProgressLayout)
                val shareMsgTypeTv: TextView = helper.getView(R.id.shareMsgTypeTv)
                val deleteMsgTypeTv: TextView = helper.getView(R.id.deleteMsgTypeTv)
                //礼物特效
                val effectFaceLayout: LinearLayout = helper.getView(R.id.effectFaceLayout)
                val effectFaceIv: ImageView = helper.getView(R.id.effectFaceIv)
                val effectFaceTv: TextView = helper.getView(R.id.effectFaceTv)
                //表情包信息
                val emoticonMsgTypeLayout: FrameLayout = helper.getView(R.id.emoticonMsgTypeLayout)
                val emoticonStaticMsgIv: ImageView = helper.getView(R.id.emoticonStaticMsgIv)
                val msg = item.msgInfo
                when (msg.msgType) {
                    // Rows are recycled, so every branch sets the visibility of all seven preview
                    // views. A branch that left one untouched would keep the widget shown for an
                    // earlier item.
                    1 -> {
                        msgContentLayout.setVisible()
                        textMsgTypeTv.text = msg.getShowText()
                        textMsgTypeTv.setVisible()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                        // Tapping opens the full text of the message in its own screen.
                        textMsgTypeTv.setOnQuickClickListener {
                            ShowImMsgTextActivity.start(it.context, msg.getShowText())
                        }

                    }

                    // Image messages hide the text bubble and show the media frame directly; the
                    // play overlay is hidden because this is a still image.
                    2 -> {
                        msgContentLayout.setGone()

                        val url = msg.body?.url
                        val height = msg.body?.height
                        val width = msg.body?.width

                        ImageLoaderUtils.loadImageSimple(mediaIv, url)

                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setVisible()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setGone()
                        playVideoIv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                        mediaMsgTypeLayout.setOnQuickClickListener {
                            // The whole message object is passed so the viewer can use whatever
                            // image fields it needs.
                            ShowImageActivity.showImageMessage(it.context, msg)
                        }

                        // The frame is resized only when both dimensions are known; otherwise it
                        // keeps whatever size its layout params already hold. The * 1f forces
                        // float division, so a 300 by 200 image gives a ratio of 1.5 rather than
                        // 1. calcTargetSize receives that ratio and 60dp in pixels, and returns
                        // the width at index 0 and the height at index 1.
                        if (width != null && height != null) {
                            val ratio = width * 1f / height
                            val calcTargetSize = CircleMediaUtils.calcTargetSize(ratio, ListUtils.dpToPx(60))
                            val layoutParams = mediaMsgTypeLayout.layoutParams as ViewGroup.MarginLayoutParams
                            layoutParams.width = calcTargetSize[0]
                            layoutParams.height = calcTargetSize[1]
                            mediaMsgTypeLayout.layoutParams = layoutParams
                        }
                    }

                    // Video messages load the cover image (urlImage) into the same media frame and
                    // show the play overlay. A tap opens the media viewer with both the video url
                    // and the cover.
                    3 -> {
                        msgContentLayout.setGone()

                        val urlImage = msg.body?.urlImage
                        val height = msg.body?.height
                        val width = msg.body?.width

                        ImageLoaderUtils.loadImageSimple(mediaIv, urlImage)

                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setVisible()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setGone()
                        playVideoIv.setVisible()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()


                        mediaMsgTypeLayout.setOnQuickClickListener {
                            ShowMediaActivity.openImagePath(it.context, msg.body?.url, urlImage)
                        }

                        // Uses the same ratio sizing as the image branch, built from the body's
                        // width and height.
                        if (width != null && height != null) {
                            val ratio = width * 1f / height
                            val calcTargetSize = CircleMediaUtils.calcTargetSize(ratio, ListUtils.dpToPx(60))
                            val layoutParams = mediaMsgTypeLayout.layoutParams as ViewGroup.MarginLayoutParams
                            layoutParams.width = calcTargetSize[0]
                            layoutParams.height = calcTargetSize[1]
                            mediaMsgTypeLayout.layoutParams = layoutParams
                        }

                    }

                    // Voice messages show the voice frame inside the content bubble, with the
                    // duration text beside the progress bar.
                    4 -> {
                        msgContentLayout.setVisible()
                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setVisible()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                        voiceTimeTv.text = msg.getVoiceDurationText()

                        // The !! means a type 4 message with no voice path throws a
                        // NullPointerException during binding.
                        val voicePath = msg.getVoicePath()!!
                        voiceProgressLayout.setVoice(voicePath, msg.msgIdKey)
                        // A rebound row restores the state of the clip that is currently playing,
                        // matched by both path and msgIdKey. If playback is paused at 3000 of
                        // 12000, the bar is set to 0.25; if it is still playing, the animation
                        // resumes from the current position.
                        if (VoicePlayManager.isCurrentlyPlaying(voicePath, msg.msgIdKey)) {
                            val currentPosition = VoicePlayManager.getPosition()
                            val duration = VoicePlayManager.getDuration()
                            val isPaused = VoicePlayManager.isPaused
                            // Skips restoring when the duration is not yet known, which also
                            // avoids dividing by zero.
                            if (duration > 0) {
                                if (isPaused) {
                                    voiceProgressLayout.setCurrentProgress(currentPosition * 1.0f / duration)
                                } else {
                                    voiceProgressLayout.startProgressAnimation(currentPosition, duration)
                                }
                            }
                        }

                        voiceMsgTypeLayout.setOnQuickClickListener {
                            // Playback goes through the shared VoicePlayManager, which the
                            // isCurrentlyPlaying check above queries on rebind.
                            VoicePlayManager.play(voicePath, msg.msgIdKey)
                        }

                    }

                    // Types 10, 29 and 30 share shareMsgTypeTv and differ only in label and
                    // target. Type 10 routes body.toUrl, type 29 routes body.btnUrl, and type 30
                    // opens the circle detail screen for body.ctrId.
                    10 -> {
                        msgContentLayout.setVisible()
                        shareMsgTypeTv.text = "[活动分享]"
                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setVisible()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                        shareMsgTypeTv.setOnQuickClickListener {
                            // Navigation starts from the tracked top activity rather than from the
                            // view's context, and nothing happens when that reference is null.
                            ActivityTracker.topActivityRef?.let { activity ->
                                UrlRouter.navigateToUrl(activity, msg.getBody()?.toUrl)
                            }
                        }
                    }

                    29 -> {
                        msgContentLayout.setVisible()
                        shareMsgTypeTv.text = "[基地分享]"
                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setVisible()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                        shareMsgTypeTv.setOnQuickClickListener {
                            ActivityTracker.topActivityRef?.let { activity ->
                                UrlRouter.navigateToUrl(activity, msg.getBody()?.btnUrl)
                            }
                        }

                    }

                    30 -> {
                        msgContentLayout.setVisible()
                        shareMsgTypeTv.text = "[动态分享]"
                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setVisible()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                        shareMsgTypeTv.setOnQuickClickListener {
                            // ctrId is passed through even when the body is null.
                            CircleDetailsActivity.start(it.context, msg.getBody()?.ctrId)
                        }
                    }

                    // Recalled (8) and deleted (9) messages reuse deleteMsgTypeTv with different
                    // labels, and neither attaches a tap action.
                    8 -> {
                        msgContentLayout.setVisible()
                        deleteMsgTypeTv.text = "该消息已被撤回"

                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setVisible()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                    }

                    9 -> {
                        msgContentLayout.setVisible()
                        deleteMsgTypeTv.text = "该消息已被删除"

                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setVisible()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                    }

                    // Effect messages show the animation icon beside text in which mentioned users
                    // are highlighted.
                    24 -> {
                        //特效
                        msgContentLayout.setVisible()
                        // 既支持文本，也支持一个头像数据...

                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setVisible()
                        emoticonMsgTypeLayout.setGone()

                        val effectFaceText = msg.getEffectFaceText()
                        // Users in body.atUser are highlighted in color1CADFF, and tapping a name
                        // opens that user's home page by uId.
                        effectFaceTv.setAtAndHighText(effectFaceText, msg.body?.atUser, null, R.color.color1CADFF, {
                            UserHomePageActivity.startWithUid(effectFaceTv.context, it.uId)
                        })

                        val animBo = msg.getAnimBo()
                        ImageLoaderUtils.loadImageSimple(effectFaceIv, animBo?.icon)
                        // Both the text and the surrounding layout replay the animation, so a tap
                        // anywhere on the row triggers it.
                        effectFaceTv.setOnQuickClickListener {
                            playEffectFromMsg(msg)
                        }
                        effectFaceLayout.setOnQuickClickListener {
                            playEffectFromMsg(msg)
                        }
                    }

                    // Emoticon messages hide the text bubble and show only the sticker frame,
                    // which has no tap action.
                    31 -> {
                        msgContentLayout.setGone()
                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setGone()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setVisible()

                        // A null url becomes an empty string, so buildThumbnailUrl always receives
                        // a non-null argument.
                        val thumnailUrl = msg.body?.url ?: ""
                        ImageLoaderUtils.loadImageSimple(emoticonStaticMsgIv, ImageThumbnail.buildThumbnailUrl(thumnailUrl))
                    }

                    else -> {
                        // Any type not listed above is shown as a plain label in deleteMsgTypeTv,
                        // so new server types still render a row.
                        msgContentLayout.setVisible()
                        deleteMsgTypeTv.text = "未知消息类型"

                        textMsgTypeTv.setGone()
                        mediaMsgTypeLayout.setGone()
                        voiceMsgTypeLayout.setGone()
                        shareMsgTypeTv.setGone()
                        deleteMsgTypeTv.setVisible()
                        effectFaceLayout.setGone()
                        emoticonMsgTypeLayout.setGone()

                    }
                }
            }
        }
        // Hands the list, the adapter and the pull-to-refresh layout to the base class, which
        // drives loading and refresh.
        bindListView(recyclerView, adapter, findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout))
    }

    /**
     * Called from row taps. It returns without playing if the message is not an effect type or has
     * no animation data.
     */
    private fun playEffectFromMsg(msg: IMMessageBo) {
        if (!msg.isEffectFaceType()) {
            return
        }

        val animBo = msg.getAnimBo()

        if (animBo != null) {
            effectView?.playAnim(animBo, true)
        }
    }

    override fun onDestroy() {
        // The animation is stopped and cleared before super.onDestroy so the player does not keep
        // running after the activity ends.
        effectView?.stopAndClearAll()
        super.onDestroy()
    }
}
