/*
 * Binds IMMessageBo items to RevokeMsgViewHolder in a MultiType list. onCreateViewHolder inflates
 * getLayoutRes without attaching it to the parent, and onBindViewHolder passes each item to the
 * holder's bindData.
 */
package unnamed

import com.drakeet.multitype.ItemViewBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * 撤回消息
 */
class RevokeMessageAdapter : ItemViewBinder<IMMessageBo, RevokeMsgViewHolder>() {

    override fun onBindViewHolder(vh: RevokeMsgViewHolder, item: IMMessageBo) {
        vh.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RevokeMsgViewHolder {
        val view = inflater.inflate(getLayoutRes(), parent, false)
        return RevokeMsgViewHolder(view)
    }

    fun getLayoutRes(): Int {
        return R.layout.group_chat_item_revoke_msg_layout
    }
}
