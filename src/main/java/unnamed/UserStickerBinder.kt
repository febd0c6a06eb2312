/*
 * Works like the image binder: no text, just the body's url shown as the picture.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A sticker sent by the user.
 */
class UserStickerBinder : MarsTrainMessageBinder(false) {
    override fun getText(item: IMMessageBo): CharSequence? = null
    override fun getImageUrl(item: IMMessageBo): String? = item.getBody()?.url
}
