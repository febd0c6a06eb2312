/*
 * Binds a media-share chat message into a cached view holder. It sets the title and description
 * text and loads the image with a placeholder picked by the body's urlType. It shows a play icon
 * only for urlType 3. A single tap routes to the body's toUrl from the top activity, and
 * long-press handling is delegated to IMUtils.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.common.widget.GestureFrameLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R

class ChatMediaViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    /**
     * All five views are looked up once at construction and forced non-null, so the inflated
     * layout must contain every id or construction throws.
     */
    val shareCircleTitle: TextView = getView<TextView>(R.id.shareCircleTitleTv)!!
    val shareCircleDesc: TextView = getView<TextView>(R.id.shareCircleDescTv)!!
    val mediaImage: RoundedImageView = getView<RoundedImageView>(R.id.mediaIv)!!
    val playIcon: ImageView = getView<ImageView>(R.id.playIcIv)!!
    val shareCircleLayout: GestureFrameLayout = getView<GestureFrameLayout>(R.id.shareCircleLayout)!!

    fun bind(item: IMMessageBo, isSender: Boolean) {
        shareCircleTitle.text = item.getBody()?.text
        shareCircleDesc.text = item.getBody()?.desc
        // The placeholder and error drawables are chosen by the same test: urlType 1 uses the blue
        // default avatar for both, and any other value, such as 2 or a null body, uses
        // ic_image_error_400 for both.
        mediaImage.loadImageSimple(
            item.getBody()?.url, if (item.getBody()?.urlType == 1) {
                R.drawable.ic_default_avatar_blue
            } else {
                R.drawable.ic_image_error_400
            }, if (item.getBody()?.urlType == 1) {
                R.drawable.ic_default_avatar_blue
            } else {
                R.drawable.ic_image_error_400
            }
        )
        // Each bind sets visibility both ways, so a recycled holder never keeps the play icon from
        // an earlier urlType 3 item.
        if (item.getBody()?.urlType == 3) {
            playIcon.setVisible()
        } else {
            playIcon.setGone()
        }
        // The listener is replaced on every bind and captures this item; if there is no top
        // activity, the tap does nothing.
        shareCircleLayout.setSingleTabListener(object : OnViewClickListener2 {
            override fun onClick(view: View) {
                ActivityTracker.getTopActivityRef()?.let {
                    UrlRouter.instance.navigateToUrl(it, item.getBody()?.toUrl)
                }
            }
        })
        IMUtils.bindIMMessageLongClick(shareCircleLayout, item)
    }

}
