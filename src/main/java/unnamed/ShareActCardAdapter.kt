/*
 * Binds activity share cards in a banner. Each page shows an image, the group's avatar, name and
 * verification badge, the activity text and a QR code bitmap. Each bound page's share layout is
 * stored by position, so callers can fetch that view later through getShareView.
 */
package unnamed

import android.view.View
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.h5.H5ActCardsData
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView

class ShareActCardAdapter : BaseBannerAdapter<H5ActCardsData>() {


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.share_act_card_item_layout
    }

    override fun bindData(
        holder: BaseViewHolder<H5ActCardsData>,
        data: H5ActCardsData,
        position: Int,
        viewType: Int
    ) {

        val imageLayout = holder.findViewById<View>(R.id.imageLayout)
        val imageView = holder.findViewById<ImageView>(R.id.imageView)
        val avatar = holder.findViewById<CircleImageView>(R.id.avatar)
        val nameTv = holder.findViewById<TextView>(R.id.nameTv)
        val actTitleTv = holder.findViewById<TextView>(R.id.actTitleTv)
        val actDescTv = holder.findViewById<TextView>(R.id.actDescTv)
        val actTimeTv = holder.findViewById<TextView>(R.id.actTimeTv)
        val authIconIv = holder.findViewById<ImageView>(R.id.authIconIv)
        val qrCodeIv = holder.findViewById<ImageView>(R.id.qrCodeIv)
        val shareLayout = holder.findViewById<View>(R.id.shareLayout)
        // Rebinding a position replaces its entry. Entries are never removed, and positions not
        // yet bound return null.
        shareViews[position] = shareLayout

        imageLayout.run {
            // The cast requires imageLayout's parent to be a LinearLayout; reassigning
            // layoutParams makes the new height take effect.
            val lp = layoutParams as LinearLayout.LayoutParams

            lp.height = getImageHeight()
            layoutParams = lp
        }

        imageView.run {
            ImageLoaderUtils.loadImageSimple(imageView, data.imageUrl)
        }

        avatar.run {
            ImageLoaderUtils.loadImageSimple(avatar, data.group.avatar)
        }
        nameTv.run {
            text = data.group.name
        }
        authIconIv.run {
            // The badge shows only when authStatus is 1; any other value hides it without keeping
            // its space.
            authIconIv.setVisibleOrGone(data.group.authStatus == 1)
        }
        actTitleTv.run {
            text = data.title
        }
        actDescTv.run {
            text = data.desc
        }
        actTimeTv.run {
            text = data.subtitle
        }


        qrCodeIv.run {
            setImageBitmap(data.getQrCodeImage())
        }
    }

    fun getShareView(position: Int): View? {
        return shareViews[position]
    }

    fun getImageHeight(): Int {
        return imageWidth
    }

    /**
     * Computed once at construction and also used as the image height. On a 1080 px screen where
     * 40.dp is 120 px, this gives 960 px.
     */
    private val imageWidth = ScreenUtils.getScreenWidth() - 40.dp

    private val shareViews = mutableMapOf<Int, View>()
}
