/*
 * A MultiType item binder that shows an IMMessageBo in the revoke-tip row, reusing
 * RevokeMsgViewHolder and its layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.drakeet.multitype.ItemViewBinder
import com.wetoo.aichat.R

/**
 * Deleted message (msgType 9), the same centred tip row on both sides as RevokeMessageAdapter.
 */
class UnknownMessageLeftBinder : ItemViewBinder<IMMessageBo, RevokeMsgViewHolder>() {

    override fun onBindViewHolder(holder: RevokeMsgViewHolder, item: IMMessageBo) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RevokeMsgViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching it here as
        // well would give the view two parents.
        return RevokeMsgViewHolder(inflater.inflate(R.layout.group_chat_item_revoke_msg_layout, parent, false))
    }
}
