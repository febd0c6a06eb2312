/*
 * Binds a chat message to a text view and an effect icon loaded from its animation data. A single
 * tap on either the text or the effect layout posts the message to the "play_effect_face" bus
 * channel, but only when the message has animation data. A long press on either view is wired
 * through IMUtils.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.common.widget.GestureLinearLayout
import com.cyvaza.common.widget.GestureTextView
import com.wetoo.aichat.R

class EffectTextHolder(itemView: View) : ViewCacheHolder(itemView) {

    /**
     * Views are looked up once at construction, and the !! makes a layout missing any of these ids
     * fail right away.
     */
    val textView: GestureTextView = getView<GestureTextView>(R.id.chatText)!!

    val effectIcon:ImageView = getView<ImageView>(R.id.effectIcon)!!

    val effectFaceLayout:GestureLinearLayout = getView<GestureLinearLayout>(R.id.chatEffectFaceLayout)!!

    fun bind(item: IMMessageBo) {
        textView.text = item.getShowText()
        val anim = item.getAnimBo()
        // If there is no animation, a null icon is passed to the loader.
        ImageLoader2.loadImageSimple(effectIcon, anim?.icon)
        textView.singleTabListener = object : OnViewClickListener2 {
            override fun onClick(view: View) {
                // The animation is fetched again at tap time rather than captured at bind, so the
                // check reflects the message as it is when tapped.
                val animBo = item.getAnimBo()
                if(animBo != null){
                    LiveEventBus.get("play_effect_face", IMMessageBo::class.java).post(item)
                }
            }
        }
        // The same post runs here, so a tap on the icon area behaves like a tap on the text.
        effectFaceLayout.singleTabListener = object : OnViewClickListener2 {
            override fun onClick(view: View) {
                val animBo = item.getAnimBo()
                if(animBo != null){
                    LiveEventBus.get("play_effect_face", IMMessageBo::class.java).post(item)
                }
            }
        }
        IMUtils.bindIMMessageLongClick(effectFaceLayout, item)
        IMUtils.bindIMMessageLongClick(textView, item)
    }
}
