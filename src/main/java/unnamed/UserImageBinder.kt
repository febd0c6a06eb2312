/*
 * A MarsTrainMessageBinder built with false that shows no text, only the body's url as its image.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * An image sent by the user.
 */
class UserImageBinder : MarsTrainMessageBinder(false) {
    override fun getText(item: IMMessageBo): CharSequence? = null
    override fun getImageUrl(item: IMMessageBo): String? = item.getBody()?.url
}
