/*
 * Binds a Mars-side bubble that shows only the sticker image at the body's url, with the text
 * hidden.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A sticker sent by the Mars.
 */
class MarsStickerBinder : MarsTrainMessageBinder(true) {
    override fun getText(item: IMMessageBo): CharSequence? = null
    override fun getImageUrl(item: IMMessageBo): String? = item.getBody()?.url
}
