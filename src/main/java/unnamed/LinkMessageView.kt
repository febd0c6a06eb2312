/*
 * Renders a chat message that carries a link, choosing its layout from linkBo.type: 1 is audio, 0
 * is a web page, 2 is a video, and any other value is shown as an image. The inflated layout
 * contains every section at once. setLinkMessageData shows or hides these sections, fills in the
 * texts and thumbnails, and then sets a click listener. A tap opens the browser for type 0, the
 * video player for type 2 or the image viewer for type 3, and plays audio for type 1. Any other
 * type is drawn as an image but does nothing when tapped.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMLinkMessageBo
import com.cyvaza.aichat.ui.activity.common.ShowMediaActivity
import com.cyvaza.aichat.ui.activity.zone.PlayVideoActivity
import com.cyvaza.common.h5.BrowserActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R

/**
 * @Description: 链接消息view
 */
class LinkMessageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // The layout is inflated with this view as its root, so its children become children of
        // this FrameLayout and findViewById works on them.
        View.inflate(context, R.layout.im_message_link_item_view, this)
    }

    /**
     * This may be called again for another message, so each branch explicitly sets the visibility
     * of the sections it switches instead of relying on the layout's defaults.
     */
    fun setLinkMessageData(linkBo: IMLinkMessageBo) {
        // In the audio case, the top area, the divider and tvUrl1 are hidden, and only the audio
        // row is shown, with the url as text and urlImage as its thumbnail.
        if (linkBo.type == 1) { //音频
            //父布局
            findViewById<FrameLayout>(R.id.topLayout).setGone()
            //右下角间距
            findViewById<View>(R.id.divider).setGone()
            //链接文本
            findViewById<TextView>(R.id.tvUrl1).setGone()

            //音频布局
            findViewById<LinearLayout>(R.id.audioLayout).setVisible()
            //右下角文本
            findViewById<TextView>(R.id.tvUrl2).text = linkBo.url.toString()
            //右下角插图
            findViewById<RoundedImageView>(R.id.smallImageView2).loadImageSimple(linkBo.urlImage, R.drawable.ic_image_error_50, R.drawable.ic_image_error_50)
        } else { //非音频
            //父布局
            findViewById<FrameLayout>(R.id.topLayout).setVisible()
            //右下角间距
            findViewById<View>(R.id.divider).setVisible()
            //链接文本
            findViewById<TextView>(R.id.tvUrl1).setVisible()

            //音频布局
            findViewById<LinearLayout>(R.id.audioLayout).setGone()

            // A web page shows its title and a small urlImage thumbnail in place of the big image
            // area.
            if (linkBo.type == 0) { //普通网页
                //图片布局可见性
                findViewById<FrameLayout>(R.id.imageLayout).setGone()

                //常规网页布局可见性
                findViewById<LinearLayout>(R.id.netUrlLayout).setVisible()

                //网页标题
                findViewById<TextView>(R.id.tvTitle).text = linkBo.title.toString()

                //常规网页链接右上角插图
                findViewById<RoundedImageView>(R.id.smallImageView1).loadImageSimple(
                    linkBo.urlImage, R.drawable.ic_image_error_50, R.drawable.ic_image_error_50)
            } else { //非网页
                //图片布局可见性
                findViewById<FrameLayout>(R.id.imageLayout).setVisible()
                //常规网页布局可见性
                findViewById<LinearLayout>(R.id.netUrlLayout).setGone()

                //大图
                if (linkBo.type == 2) { //视频
                    // For a video, the big image is loaded from url itself rather than from
                    // urlImage, and the play icon is shown over it.
                    findViewById<RoundedImageView>(R.id.bigImageView).loadImageSimple(linkBo.url, R.drawable.ic_image_error_400, R.drawable.ic_image_error_400)
                    //播放标志可见性
                    findViewById<ImageView>(R.id.playIcon1).setVisible()
                } else { //图片
                    // Every type other than 0, 1 and 2 ends up here, type 3 included, and loads
                    // urlImage without a play icon.
                    findViewById<RoundedImageView>(R.id.bigImageView).loadImageSimple(linkBo.urlImage, R.drawable.ic_image_error_400, R.drawable.ic_image_error_400)
                    //播放标志可见性
                    findViewById<ImageView>(R.id.playIcon1).setGone()
                }
            }

            //右下角文本
            findViewById<TextView>(R.id.tvUrl1).text = linkBo.url.toString()
        }

        //点击事件
        setOnQuickClickListener {
            // Each call replaces the listener, so a tap always acts on the linkBo from the latest
            // call.
            if (linkBo.type == 0) { //普通网页
                BrowserActivity.start(context, linkBo.url)
            } else if (linkBo.type == 2) { //视频
                PlayVideoActivity.start(context, linkBo.url)
            } else if (linkBo.type == 3) { //图片
                ShowMediaActivity.openImageUrl(context, null, linkBo.url)
            } else if (linkBo.type == 1) { //音频
                // A null url is passed as an empty string both to play and to the MD5 call whose
                // result is the second argument.
                VoicePlayManager.play(linkBo.url ?: "",
                    Md5Util.getMd5(linkBo.url.orEmpty()))
            }
        }
    }
}
