/*
 * Banner adapter in which every page inflates the same PK item layout and passes its AdPkSetBo to
 * that view's GroupPkAdLayout.
 */
package unnamed

import com.cyvaza.aichat.data.bo.AdPkSetBo
import com.cyvaza.aichat.ui.activity.group.widget.GroupPkAdLayout
import com.wetoo.aichat.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * PK广告数据绑定
 *
 */
class GroupPkAdBinder : BaseBannerAdapter<AdPkSetBo>() {
    override fun getLayoutId(viewType: Int): Int = R.layout.list_item_home_group_pk_item_view

    override fun bindData(
        holder: BaseViewHolder<AdPkSetBo>?,
        bo: AdPkSetBo,
        position: Int,
        pageSize: Int
    ) {
        // If the holder is null or the layout has no pkAdLayout view, binding is skipped with no
        // error.
        holder
            ?.itemView
            ?.findViewById<GroupPkAdLayout>(R.id.pkAdLayout)
            ?.bindData(bo)
    }
}
