/*
 * Holds the views of a shared-circle message card and fills them from a message's body. The views
 * are looked up once at construction through getView and cast to their widget types, so a layout
 * with another view type under one of these ids throws ClassCastException. bind sets the title,
 * description, thumbnail and play icon, then attaches tap, long-press and double-tap handling to
 * the card.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.widget.GestureFrameLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R

class ShareCircleViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    val shareCircleLayout: GestureFrameLayout
    val shareCircleContentLayout: LinearLayout
    val shareCircleTitleView: TextView
    val shareCircleDescView: TextView
    val mediaImageView: RoundedImageView
    val playIconView: ImageView

    init {
        shareCircleLayout = getView(R.id.shareCircleLayout) as GestureFrameLayout
        shareCircleContentLayout = getView(R.id.shareCircleContentLayout) as LinearLayout
        shareCircleTitleView = getView(R.id.shareCircleTitleTv) as TextView
        shareCircleDescView = getView(R.id.shareCircleDescTv) as TextView
        mediaImageView = getView(R.id.mediaIv) as RoundedImageView
        playIconView = getView(R.id.playIcIv) as ImageView
    }

    fun bind(item: IMMessageBo, isMySelf: Boolean, position: Int) {
        val body = item.getBody()
        shareCircleTitleView.text = body?.text
        shareCircleDescView.text = body?.desc
        // urlType 1 uses the blue default avatar as both placeholder and error image; every other
        // type, and a missing body, uses the generic image-error drawable.
        val res = when (body?.urlType) {
            1 -> R.drawable.ic_default_avatar_blue
            else -> R.drawable.ic_image_error_400
        }
        ImageLoaderUtils.loadImageSimple(mediaImageView, body?.url, res, res)
        // Only urlType 3 shows the play icon, and other types hide it again, so a reused holder
        // does not keep it.
        if (item.getBody()?.urlType == 3) {
            playIconView.setVisible()
        } else {
            playIconView.setGone()
        }
        // The tap is attached on every bind, so a reused holder opens the item bound last.
        shareCircleLayout.setSingleTabListener(object : OnViewClickListener2 {
            override fun onClick(v: View) {
                // The tap routes body.toUrl, read at tap time, from the top activity when one is
                // tracked; with none the tap does nothing.
                ActivityTracker.getTopActivityRef()?.let {
                    UrlRouter.navigateToUrl(it, item.getBody()?.toUrl)
                }
            }
        })
        // Press listeners are attached only when position (the view type) is 0, the group chat
        // itself.
        if (position == 0) {
            shareCircleLayout.setLongTabListener(
                object : GestureLongPressListener(
                    item.groupId,
                    shareCircleContentLayout,
                    item
                ) {
                }
            )

            shareCircleLayout.setDoubleTabListener(
                object : MessageItemClickListener(
                    item.groupId,
                    shareCircleContentLayout,
                    item
                ) {

                }
            )
        }
    }
}
