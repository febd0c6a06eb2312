/*
 * Shows a four-column grid of chat input options under the message box and forwards each tap to
 * one of the nullable view callbacks. The grid always starts with photo, camera and activity.
 * refreshOptions rebuilds the list from the isGroupAdmin and hasLocalMusic flags, which setRole
 * and setHasLocalMusic change. Each tap first fires onHidePanelClick and then the callback that
 * matches the option's type number.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.im.ChatMediaOptBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GroupVoiceLiveManager
import unnamed.ListUtils
import unnamed.PrivacyState
import unnamed.ScreenUtils
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class ChatAddPanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var onHidePanelClick: ((View) -> Unit)? = null
    var onChoicePictureClick: ((View) -> Unit)? = null
    var onTakePictureClick: ((View) -> Unit)? = null
    var onGroupActClick: ((View) -> Unit)? = null
    var onClickLiveVoiceCallback: ((View) -> Unit)? = null
    var onClickTogetherPlayCallback: ((View) -> Unit)? = null
    var onClickPunishCallback: ((View) -> Unit)? = null
    var onClickMusicPlayCallback: ((View) -> Unit)? = null
    /**
     * Created in init from the three base options and refilled by refreshOptions; its item binder
     * routes clicks to onMediaOptClick.
     */
    private val optionAdapter: SimpleAdapter<ChatMediaOptBo>

    /**
     * The first argument is the type number that onMediaOptClick switches on; these fields must
     * stay declared above init because getBaseOptions reads them during construction.
     */
    private val photoOption: ChatMediaOptBo = ChatMediaOptBo(1, R.drawable.ic_chat_media_photo_icon, "照片")
    private val cameraOption: ChatMediaOptBo = ChatMediaOptBo(2, R.drawable.ic_chat_media_camera_icon, "拍照")
    private val activityOption: ChatMediaOptBo = ChatMediaOptBo(3, R.drawable.ic_chat_media_activity_icon, "活动")
    private val voiceChatOption: ChatMediaOptBo = ChatMediaOptBo(4, R.drawable.ic_chat_media_voicechat_icon, "开启语聊")
    private val gameOption: ChatMediaOptBo = ChatMediaOptBo(5, R.drawable.ic_chat_media_game_icon, "一起玩")
    private val punishmentOption: ChatMediaOptBo = ChatMediaOptBo(6, R.drawable.ic_chat_media_punishment_icon, "发布惩罚")
    private val broadcastOption: ChatMediaOptBo = ChatMediaOptBo(7, R.drawable.ic_chat_media_game_icon, "播客")

    init {
        LayoutInflater.from(context).inflate(R.layout.view_im_chat_panel_add_layout, this)
        findViewById<CustomRecyclerView>(ViewIds.chatMediaRecyclerView).let {
            it.layoutManager = GridLayoutManager(context, 4)
            // 按4列、每列64dp计算左右内边距
            val list = getBaseOptions()
            // Side padding centres four 64dp cells: the leftover screen width is split into five
            // gaps and then halved, e.g. 1080px wide at 3x density gives 1080 - 768 = 312, 312 / 5
            // = 62, 62 / 2 = 31px on each side.
            val totalWidth: Int = ListUtils.dpToPx(64) * 4
            val allMargin: Int = ScreenUtils.getScreenWidth() - totalWidth
            val marginWidth: Int = allMargin / 5 / 2
            it.setPadding(
                marginWidth,
                it.paddingTop,
                marginWidth,
                it.paddingBottom
            )
            optionAdapter = it.setupSimpleAdapter(R.layout.list_item_chat_media_opt_item, list) {
                itemBindListener = { helper: BaseViewHolder, bo: ChatMediaOptBo ->
                    val clickView = helper.getView<View>(R.id.mediaOptClickView)
                    val iconView = helper.getView<ImageView>(R.id.mediaOptIcon)
                    val textView = helper.getView<TextView>(R.id.mediaOptText)
                    iconView.setImageResource(bo.icon)
                    textView.text = bo.text
                    clickView.setOnQuickClickListener {
                        // Each bound row captures its own option, so the click handler needs no
                        // adapter position.
                        onMediaOptClick(bo)
                    }
                }
            }
        }
    }

    private var isGroupAdmin = false
    private var hasLocalMusic = false

    fun getBaseOptions(): MutableList<ChatMediaOptBo> {
        return mutableListOf<ChatMediaOptBo>().also {
            it.add(this.photoOption)
            it.add(this.cameraOption)
            it.add(this.activityOption)
        }
    }

    /**
     * Order is the base options, then the three extra options when isGroupAdmin, then broadcast
     * last; e.g. role 2 with local music gives seven items, which fill one full row and three
     * cells of the next.
     */
    private fun refreshOptions() {
        val list = getBaseOptions()
        if (isGroupAdmin) {
            list.add(this.voiceChatOption)
            list.add(this.gameOption)
            list.add(this.punishmentOption)
        }
        if (hasLocalMusic) {
            list.add(this.broadcastOption)
        }
        optionAdapter.setNewData(list)
    }

    /**
     * The hide callback runs before the type dispatch, so the panel closes even when the matching
     * callback is null or the type is not 1 to 7.
     */
    private fun onMediaOptClick(mediaOptBo: ChatMediaOptBo) {
        onHidePanelClick?.invoke(this)
        when {
            mediaOptBo.type == 1 -> {// 照片
                onChoicePictureClick?.invoke(this)
            }
            // 摄像头
            mediaOptBo.type == 2 -> {
                onTakePictureClick?.invoke(this)
            }
            // 活动
            mediaOptBo.type == 3 -> {
                onGroupActClick?.invoke(this)
            }
            // 开启语聊
            mediaOptBo.type == 4 -> {
                onClickLiveVoiceCallback?.invoke(this)
            }
            // 一起玩
            mediaOptBo.type == 5 -> {
                onClickTogetherPlayCallback?.invoke(this)
            }
            // 发布惩罚
            mediaOptBo.type == 6 -> {
                // The tracking event is reported even when onClickPunishCallback is unset.
                EventTracker.reportGroupInputMorePunishmentTap()
                onClickPunishCallback?.invoke(this)
            }
            // 播客
            mediaOptBo.type == 7 -> {
                onClickMusicPlayCallback?.invoke(this)
            }
        }
    }

    /**
     * Only sets the music flag; a later setRole recomputes it from the voice room state and
     * discards this value.
     */
    fun setHasLocalMusic(hasLocalMusic: Boolean) {
        this.hasLocalMusic = hasLocalMusic
        refreshOptions()
    }

    fun setRole(data: Int?) {
        // Only role values 2 and 3 add the three extra options; null or any other value clears
        // them.
        this.isGroupAdmin = data == 2 || data == 3
        // hasLocalMusic is replaced here, so setHasLocalMusic must be called after setRole for its
        // value to stick.
        this.hasLocalMusic = GroupVoiceLiveManager.isRoomHost() && PrivacyState.isEnabled()
        refreshOptions()
    }

}
