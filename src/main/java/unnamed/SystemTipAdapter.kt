/*
 * Renders system-tip chat messages in a multitype list by inflating a fixed layout and passing
 * each message to the holder.
 */
package unnamed

import com.drakeet.multitype.ItemViewBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class SystemTipAdapter : ItemViewBinder<IMMessageBo, SystemTipViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SystemTipViewHolder {
        return SystemTipViewHolder(inflater.inflate(systemTipLayoutId(), parent, false))
    }

    fun systemTipLayoutId(): Int {
        return R.layout.group_chat_item_system_tip_layout
    }

    override fun onBindViewHolder(holder: SystemTipViewHolder, item: IMMessageBo) {
        // SystemTipViewHolder.bindMessage does all the binding for each message.
        holder.bindMessage(item)
    }
}
