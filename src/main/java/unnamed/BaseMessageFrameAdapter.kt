/*
 * Builds chat message rows from one shared frame layout. onCreateViewHolder inflates the frame,
 * gives its contentLayout to the subclass's createContent as the parent, and wraps the frame view
 * and the returned inner holder in a ChatMessageViewHolder. onBindViewHolder binds the frame part
 * first. It then casts holder.holder to SubViewHolder and passes it to bindContent.
 */
package unnamed

import com.drakeet.multitype.ItemViewBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * 消息间接adapter
 */
abstract class BaseMessageFrameAdapter<SubViewHolder : CommonViewHolder> :
    ItemViewBinder<IMMessageBo, ChatMessageViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = inflater.inflate(getLayoutRes(), parent, false).run {

        val contentLayout = findViewById<FrameLayout>(R.id.contentLayout)
        ChatMessageViewHolder(this, createContent(inflater, contentLayout))
    }

    fun getLayoutRes() = R.layout.feature_msg_item_frame_layout

    abstract fun createContent(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder

    override fun onBindViewHolder(holder: ChatMessageViewHolder, item: IMMessageBo) {

        holder.bind(item)

        bindContent(holder.holder as SubViewHolder, item)
    }

    abstract fun bindContent(holder: SubViewHolder, item: IMMessageBo)
}
