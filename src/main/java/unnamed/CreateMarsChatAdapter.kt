/*
 * Base binder for a multitype list that inflates the layout a subclass gives in getItemLayoutId
 * into a MarsChatViewHolder. On bind it passes each CreateMarsChatBo to the holder's bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvaza.aichat.data.bo.account.CreateMarsChatBo
import com.drakeet.multitype.ItemViewBinder

abstract class CreateMarsChatAdapter : ItemViewBinder<CreateMarsChatBo, MarsChatViewHolder>() {

    abstract fun getItemLayoutId(): Int

    override fun onBindViewHolder(holder: MarsChatViewHolder, item: CreateMarsChatBo) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarsChatViewHolder {
        // The view is not attached to parent here, because the list attaches item views itself.
        val root: View = inflater.inflate(getItemLayoutId(), parent, false)
        return MarsChatViewHolder(root)
    }
}
