/*
 * Binds a link-share chat message into a holder: the title, description and preview image come
 * from the message body, and a play icon is shown only for body type 2. When maxWidth is 0, the
 * gesture layout also gets three handlers. A single tap navigates to the body's URL. Long-press
 * and double-tap handlers receive the message, its group id and the inner content layout.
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

class ChatLinkViewHolder(itemView: View): ViewCacheHolder(itemView) {
    private val linkLayout = getView<GestureFrameLayout>(
        R.id.linkLayout
    )!!
    private val linkContentLayout = getView<LinearLayout>(
        R.id.linkContentLayout
    )!!
    private val titleTv = getView<TextView>(
        R.id.shareCircleTitleTv
    )!!
    private val descTv = getView<TextView>(
        R.id.shareCircleDescTv
    )!!
    private val mediaIv = getView<RoundedImageView>(
        R.id.mediaIv
    )!!
    private val playIcon = getView<ImageView>(
        R.id.playIcIv
    )!!

    fun bindData(data: IMMessageBo, isLeft: Boolean, maxWidth: Int) {
        // Each body field is read with a safe call, so a message without a body passes null to the
        // text views and the image loader.
        titleTv.text = data.getBody()?.title
        descTv.text = data.getBody()?.text
        ImageLoaderUtils.loadImageSimple(mediaIv, data.getBody()?.urlImage)
        if (data.getBody()?.type == 2) {
            playIcon.setVisible()
        } else {
            playIcon.setGone()
        }

        if (maxWidth != 0) { //maxWidth为0时才设置点击事件
            return
        }
        linkLayout.setSingleTabListener(SingleTapListener(data))
        linkLayout.setLongTabListener(
            LongTapListener(
                data = data,
                sessionId = data.groupId,
                viewGroup = linkContentLayout
            )
        )
        linkLayout.setDoubleTabListener(
            DoubleTapListener(
                data = data,
                sessionId = data.groupId,
                viewGroup = linkContentLayout
            )
        )
    }

    internal class SingleTapListener(private val data: IMMessageBo) : OnViewClickListener2 {
        override fun onClick(view: View) {
            // Navigation uses the tracked top activity rather than the view's context. It does
            // nothing when there is no such activity or it is already destroyed.
            val activity = ActivityTracker.getTopActivity()
            if (activity != null && !activity.isDestroyed) {
                UrlRouter.instance.navigateToUrl(activity, data.getBody()?.toUrl)
            }
        }

    }

    /**
     * Double tap and long press only forward the message, session id and content layout to their
     * base listeners, where the behaviour lives.
     */
    internal class DoubleTapListener internal constructor(
        data: IMMessageBo, sessionId: Long?, viewGroup: LinearLayout
    ) : MessageItemClickListener(sessionId, viewGroup, data)

    internal class LongTapListener internal constructor(
        data: IMMessageBo,
        sessionId: Long?,
        viewGroup: LinearLayout
    ) : GestureLongPressListener(sessionId, viewGroup, data)
}
