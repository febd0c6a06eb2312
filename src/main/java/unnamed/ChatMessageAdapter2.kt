/*
 * Builds chat message rows for a MultiType list. Each binder inflates a left or right frame
 * layout, chosen by isLeft(), and has the subclass create a content holder inside the frame's
 * contentLayout. It then wraps both in a GroupMessageViewHolder. On bind, holder.bind fills the
 * shared frame first, and then the subclass fills its own content holder.
 */
package unnamed

import com.drakeet.multitype.ItemViewBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * The getter is renamed on the JVM so that it does not clash with the declared getViewType()
 * method.
 */
abstract class ChatMessageAdapter2<SubViewHolder : ViewCacheHolder>(@get:JvmName("viewTypeValue") protected val viewType: Int) :
    ItemViewBinder<IMMessageBo, GroupMessageViewHolder>() {
    protected abstract fun isLeft(): Boolean

    protected abstract fun bindContent(viewHolder: SubViewHolder, item: IMMessageBo)

    protected abstract fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SubViewHolder

    protected open fun getLeftLayoutId(): Int {
        return R.layout.group_chat_item_left_frame_layout
    }

    protected open fun getRightLayoutId(): Int {
        return R.layout.group_chat_item_right_frame_layout
    }

    protected fun getLayoutId(): Int {
        return if (isLeft()) {
            getLeftLayoutId()
        } else {
            getRightLayoutId()
        }
    }

    protected fun getViewType(): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: GroupMessageViewHolder, item: IMMessageBo) {
        holder.bind(item, isLeft(), viewType)

        @Suppress("UNCHECKED_CAST")
        bindContent(holder.contentHolder as SubViewHolder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupMessageViewHolder {
        val itemView = inflater.inflate(getLayoutId(), parent, false)
        val contentLayout = itemView.findViewById<FrameLayout>(R.id.contentLayout)
        val contentHolder = createContentHolder(inflater, contentLayout)

        return GroupMessageViewHolder(itemView = itemView, contentHolder = contentHolder)
    }
}
