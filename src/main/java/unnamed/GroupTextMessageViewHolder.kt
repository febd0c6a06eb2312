/*
 * Binds a group IM message to its text layout and attaches a long-press listener built from that
 * message.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.group.widget.FeatureMsgTextLayout
import com.wetoo.aichat.R

class GroupTextMessageViewHolder(itemView: View) : CommonViewHolder(itemView) {

    /**
     * Looked up once when the holder is created; the !! throws if the item view has no
     * chatTextLayout.
     */
    val textLayout: FeatureMsgTextLayout = (getView(R.id.chatTextLayout) as FeatureMsgTextLayout?)!!

    fun bindMessage(item: IMMessageBo) {
        textLayout.setCircleInfoData(item)

        // 处理长按的点击事件
        textLayout.setLongTabListener(GroupLongPressListener(item, item.groupId, textLayout))
    }

    /**
     * Passes the message, its group id, the layout and a fixed 1 to the base listener; the class
     * adds no behaviour of its own.
     */
    class GroupLongPressListener(private val message: IMMessageBo, groupId: Long?, textLayout: FeatureMsgTextLayout) :
        GestureLongPressListener(groupId, textLayout, message, 1) {
    }
}
