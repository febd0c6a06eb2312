/*
 * Builds the tabbed picker above the group chat input: three fixed tabs for effect faces, stickers
 * and emoji, followed by one tab per server-configured emoticon group. Each tab is paired with its
 * panel in panels, and selectPanel keeps one pair selected and shown while hiding the rest. Clicks
 * on server emoticons go to the public listeners, which are read at click time, so they can be set
 * after construction. The long-press tip appears only after enableLongPressTips has been called
 * and while the effect-face tab is selected.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.EmotionInfoBo
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.ui.activity.im.widget.ChatEffectFacePanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatEmojiPanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatStickerPanel
import com.wetoo.aichat.R
import unnamed.EmotionPickerView
import unnamed.EmotionPickerView.OnEmotionClickListener
import unnamed.EmotionPickerView.OnEmotionLongClickListener
import unnamed.ImageLoaderUtils
import unnamed.ListUtils
import unnamed.TabPanelPair
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 群界面的 输入框上面的 贴纸 emoji 和 neffect face 的
 */
class GroupChatPanelEmojiEffectFaceLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Order matters here. The first entry is the effect-face tab, which init selects by default,
     * and server groups are appended after the three fixed pairs.
     */
    private val panels = mutableListOf<TabPanelPair>()
    private var pressTipEnabled = false
    var onEmotionClickListener: OnEmotionClickListener? = null
    var onEmotionLongClickListener: OnEmotionLongClickListener? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.group_chat_panel_emoji_effectface_layout, this)
        panels.add(TabPanelPair(findViewById<FrameLayout>(ViewIds.panelTabEffectFace), findViewById<ChatEffectFacePanel>(ViewIds.effectFacePanel)))
        panels.add(TabPanelPair(findViewById<FrameLayout>(ViewIds.panelTabSticker), findViewById<ChatStickerPanel>(ViewIds.stickerPanelLayout)))
        panels.add(TabPanelPair(findViewById<FrameLayout>(ViewIds.panelTabEmoji), findViewById<ChatEmojiPanel>(ViewIds.emojiPanelLayout)))
        // Server emotions must load before the click loop below so that their tabs also get
        // listeners.
        loadServerEmotions()

        panels.forEach { it ->
            it.tabView.setOnQuickClickListener { panel ->
                selectPanel(it)
            }
        }
        findViewById<ChatEffectFacePanel>(ViewIds.effectFacePanel).hideGetEffectViews()
        selectPanel(panels.first())
    }

    private fun loadServerEmotions() {
        // A null list adds no server tabs and leaves only the three fixed panels.
        SelfConfSp.getEmoticonList()?.forEach { emotionGroupBo ->
            // 把 相关tab上 和 panel上的 信息补充齐全！
            val tabLayout = FrameLayout(context)
            val iconView = ImageView(context)
            // The 33dp icon is centered in a 48dp-wide tab that fills the height of the tab strip.
            tabLayout.addView(
                iconView,
                FrameLayout.LayoutParams(ListUtils.dpToPx(33), ListUtils.dpToPx(33))
                    .apply { gravity = Gravity.CENTER }
            )
            tabLayout.setBackgroundResource(R.drawable.chat_panel_tab_selector)
            ImageLoaderUtils.loadImageSimpleDefault(
                iconView,
                emotionGroupBo.icon
            )
            findViewById<LinearLayout>(ViewIds.serverEmotionTabLayout).addView(
                tabLayout,
                LayoutParams(ListUtils.dpToPx(48), LayoutParams.MATCH_PARENT)
            )

            // 把该分类下的表情添加 到 panel布局里面
            val emotionPickerView = EmotionPickerView(context)
            findViewById<FrameLayout>(ViewIds.serverEmotionPanelLayout).addView(
                emotionPickerView,
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
            emotionPickerView.setNewData(emotionGroupBo.list)

            // 上面两个view 绑定 到 后面的那个logic 里, 代表着 tab view 得 panel view！
            panels.add(TabPanelPair(tabLayout, emotionPickerView))

            // These wrappers delegate to the layout's own listener fields instead of capturing
            // them now, so a listener assigned later still receives clicks from panels created
            // here.
            emotionPickerView.onEmotionClickListener = object : OnEmotionClickListener {

                override fun onEmotionClick(emotionBo: EmotionInfoBo) {
                    onEmotionClickListener?.onEmotionClick(emotionBo)
                }
            }

            emotionPickerView.onEmotionLongClickListener = object : OnEmotionLongClickListener {

                override fun onEmotionLongClick(item: EmotionInfoBo, view: View) {
                    onEmotionLongClickListener?.onEmotionLongClick(item, view)
                }
            }
        }
    }


    fun enableLongPressTips() {
        pressTipEnabled = true
        updateTipsVisibility()
    }

    private fun updateTipsVisibility() {
        // This reads the effect-face tab's selected flag, so it must run after selectPanel has
        // updated the selection.
        if (pressTipEnabled && findViewById<FrameLayout>(ViewIds.panelTabEffectFace).isSelected) {
            findViewById<TextView>(ViewIds.groupLongPressTipsTv).setVisible()
        } else {
            findViewById<TextView>(ViewIds.groupLongPressTipsTv).setGone()
        }
    }

    /**
     * 选中某个pairInfo
     */
    private fun selectPanel(panel: TabPanelPair) {
        // Clearing every pair first means only the chosen tab stays selected, whatever was
        // selected before.
        panels.forEach {
            it.tabView.isSelected = false  // 设置tab
            it.panelView.setInvisible() // 设置panel
        }
        panel.tabView.isSelected = true
        panel.panelView.setVisible() // 选中这个
        updateTipsVisibility()
    }
}
