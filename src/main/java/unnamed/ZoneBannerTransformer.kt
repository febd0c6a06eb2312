/*
 * A banner adapter with one layout for every view type; each bind loads the item's image and sets
 * a fresh click listener.
 */
package unnamed

import android.widget.ImageView
import com.cyvaza.aichat.data.bo.zone.CircleTopicActBo
import com.wetoo.aichat.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * 动态圈顶部活动横幅：每页一张活动图，点击打开活动链接
 */
class ZoneBannerTransformer : BaseBannerAdapter<CircleTopicActBo>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_zone_act_banner_layout

    override fun bindData(holder: BaseViewHolder<CircleTopicActBo>, data: CircleTopicActBo, position: Int, pageSize: Int) {
        val imageView = holder.findViewById<ImageView>(R.id.actBannerImageIv)
        imageView.loadImageSimple(data.image)
        // The listener is set on every bind, so a recycled page opens the url of the item it now
        // shows, not an earlier one.
        imageView.setOnQuickClickListener {
            UrlRouter.openWithAllowedScheme(it.context, data.url)
        }
    }
}
