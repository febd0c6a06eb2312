/*
 * Lets an adapter hand off holder setup, which does nothing by default, and per-item binding.
 */
package unnamed

import com.chad.library.adapter.base.BaseViewHolder

/**
 * RecyclerView.Adapter ViewHolder 回调数据
 */
interface ViewHolderCallback<T> {
    fun initHolder(holder: BaseViewHolder) {
    }

    fun bindItem(holder: BaseViewHolder, item: T)
}
