/*
 * Builds a four-column grid of chat attachment options: a photo entry with id 1 and a camera entry
 * with id 2, each with an icon and a label. Each cell's click passes its ChatMediaOptBo to
 * mOnChatMediaOptClickListener, which the host assigns after construction.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.cyvaza.aichat.data.bo.im.ChatMediaOptBo
import com.cyvaza.aichat.data.bo.im.OnChatMediaOptClickListener
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ScreenUtils
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class ChatAddPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.chat_add_panel, this)
        val chatMediaRecyclerView = findViewById<CustomRecyclerView>(ViewIds.chatMediaRecyclerView)
        chatMediaRecyclerView.layoutManager = GridLayoutManager(context, 4)
        val list = mutableListOf<ChatMediaOptBo>()
        list.add(ChatMediaOptBo(1, R.drawable.ic_chat_media_photo_icon, "照片"))
        list.add(ChatMediaOptBo(2, R.drawable.ic_chat_media_camera_icon, "拍照"))
        // Spread the 4 columns evenly across the screen width
        val padding = (ScreenUtils.getScreenWidth() - 64.dpToPx() * 4) / 5 / 2
        chatMediaRecyclerView.setPadding(padding, chatMediaRecyclerView.paddingTop, padding, chatMediaRecyclerView.paddingBottom)
        chatMediaRecyclerView.setupSimpleAdapter<ChatMediaOptBo>(
            R.layout.list_item_chat_media_opt_item,
            list
        ) {
            // Runs for every cell bound. The click goes on mediaOptClickView rather than the whole
            // item view.
            itemBindListener = { helper, item ->
                val clickView = helper.getView<View>(R.id.mediaOptClickView)
                val iconImageView = helper.getView<ImageView>(R.id.mediaOptIcon)
                val textView = helper.getView<TextView>(R.id.mediaOptText)
                iconImageView.setImageResource(item.icon)
                textView.text = item.text

                clickView.setOnQuickClickListener {
                    // The listener is read at click time, so one assigned after construction still
                    // takes effect. While it is null, taps do nothing.
                    mOnChatMediaOptClickListener?.onChatMediaOptClick(item)
                }
            }
        }
    }

    var mOnChatMediaOptClickListener: OnChatMediaOptClickListener? = null
}
