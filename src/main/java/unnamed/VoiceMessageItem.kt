/*
 * Base for voice message rows: it inflates the left or right voice layout according to isLeft(),
 * and hands the binding of each message to VoiceContentViewHolder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class VoiceMessageItem : BaseIMMessageAdapter<VoiceContentViewHolder>() {

    /**
     * @return the layout id for the side this item is shown on
     */
    val layoutId: Int
        get() = if (isLeft()) {
            leftLayoutId
        } else {
            rightLayoutId
        }

    /**
     * The view is inflated with attachToRoot false, so the holder gets it unattached and the list
     * adds it to parent later.
     */
    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): VoiceContentViewHolder {
        return VoiceContentViewHolder(inflater.inflate(layoutId, parent, false))
    }

    override fun bindContent(holder: VoiceContentViewHolder, item: IMMessageBo) {
        holder.bindData(item)
    }

    /**
     * JvmName gives the two Java getters distinct names; both layouts are fixed resources, and
     * layoutId only picks between them.
     */
    @get:JvmName("contentLeftLayoutId")
    val leftLayoutId: Int
        /**
         * 左边消息布局
         */
        get() = R.layout.list_item_chat_voice_left

    @get:JvmName("contentRightLayoutId")
    val rightLayoutId: Int
        /**
         * 右边消息布局
         */
        get() = R.layout.list_item_chat_voice_right
}
