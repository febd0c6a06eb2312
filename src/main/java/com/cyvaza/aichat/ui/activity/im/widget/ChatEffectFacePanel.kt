package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.EffecFaceBo
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.SelfConf
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ImageLoader2
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.gone
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter
import unnamed.visible

class ChatEffectFacePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private var adapter: SimpleAdapter<EffecFaceBo>? = null

    /**
     * Kept in a field so the same instance can be removed in onDetachedFromWindow.
     */
    private val selfConfObserver = Observer<SelfConf> {
        onSelfConfUpdate()
    }

    init {
        inflate(context, R.layout.chat_effect_face_panel, this)
        val effectFaceRecyclerView = findViewById<CustomRecyclerView>(ViewIds.effectFaceRecyclerView)
        effectFaceRecyclerView.layoutManager = GridLayoutManager(context, 4)
        val effecFaceList = SelfConfSp.getEffecFaceList()
        adapter = effectFaceRecyclerView.setupSimpleAdapter(R.layout.list_item_chat_effect_face_item, effecFaceList.toMutableList()) {
            itemBindListener = { helper, item ->
                val effectFaceContainer = helper.getView<View>(R.id.effectFaceContainer)
                val effectFaceIcon = helper.getView<ImageView>(R.id.effectFaceIcon)
                val effectFaceName = helper.getView<TextView>(R.id.effectFaceName)
                val ivNew = helper.getView<ImageView>(R.id.ivNew)

                ImageLoader2.loadImageSimpleDefault(effectFaceIcon, item.icon())
                effectFaceName.text = item.name()
                if (!item.isRead()) { // 未读
                    ivNew.visible()
                } else {
                    ivNew.gone()
                }

                effectFaceContainer.setOnQuickClickListener {
                    // A face may carry an animation, a random-icon item, or both, and each
                    // non-null one fires its own callback. With onItemClick unset, the empty
                    // lambda drops the animation.
                    item.animBo?.let(onItemClick ?: {})
                    item.randIconBo?.let {
                        onRandIconItemClick?.invoke(it)
                    }
                }
                effectFaceContainer.setOnLongClickListener {
                    item.animBo?.let {
                        // The animation is posted for playback on every long press, even when no
                        // onLongItemClick is set.
                        LiveEventBus.get("play_effect_face", SVGAAnimBo::class.java).post(it)
                        onLongItemClick?.invoke(it)
                    }
                    // Random-icon faces cannot go to a chosen user; the toast shows only when a
                    // long-click handler exists.
                    if (item.randIconBo != null && onLongItemClick != null) {
                        ToastUtils.showToast(context, "该表情暂不支持选择用户发送")
                    }
                    // Returning true consumes the long press, so the quick-click listener does not
                    // also fire.
                    true
                }
            }
        }
        val emptyTv = findViewById<TextView>(ViewIds.effectFaceEmpty)
        // Hidden at start even if the list is empty; it is shown only after a self_conf_update.
        emptyTv.gone()
        findViewById<TextView>(ViewIds.btnGetEffectFace).setOnQuickClickListener {

        }
    }

    /**
     * Reads imChatEffectList from the config, not effecFaceList. A null or empty list counts as no
     * unread; isRead == 0 marks an unread one.
     */
    fun hasUnreadEffect(): Boolean {
        val effectFaceList = SelfConfSp.getSelfConf()?.imChatEffectList
        if (effectFaceList.isNullOrEmpty()) {
            return false
        }
        for (item in effectFaceList) {
            if (item.isRead == 0) {
                return true
            }
        }
        return false
    }

    var effectReadChangeListener: EffectReadChangeListener? = null
        set(value) {
            field = value
            // A new listener gets the current unread state at once instead of waiting for the next
            // config update.
            value?.onEffectReadChanged(hasUnreadEffect())
        }
    var onItemClick: ((item: SVGAAnimBo) -> Unit)? = null
    var onLongItemClick: ((item: SVGAAnimBo) -> Unit)? = null
    var onRandIconItemClick: ((item: IMRandListItemBo) -> Unit)? = null
    fun hideGetEffectViews() {
        findViewById<TextView>(ViewIds.tvGetEffectFace).gone()
        findViewById<TextView>(ViewIds.btnGetEffectFace).gone()
        findViewById<TextView>(ViewIds.groupTipsTv).gone()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so it stays registered until removeObserver runs
        // on detach.
        LiveEventBus.get("self_conf_update", SelfConf::class.java).observeForever(selfConfObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("self_conf_update", SelfConf::class.java).removeObserver(selfConfObserver)
    }

    private fun onSelfConfUpdate() {
        val effecFaceList = SelfConfSp.getEffecFaceList()
        adapter?.setNewData(effecFaceList)
        if (effecFaceList.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.effectFaceEmpty).visible()
        } else {
            findViewById<TextView>(ViewIds.effectFaceEmpty).gone()
        }
        effectReadChangeListener?.onEffectReadChanged(hasUnreadEffect())
    }

    interface EffectReadChangeListener {
        fun onEffectReadChanged(hasUnread: Boolean)
    }
}
