/*
 * The text is the prop's name, or the body's text when the name is null; the image is the body's
 * icon url.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A prop sent by the user: its name and icon.
 */
class UserPropBinder : MarsTrainMessageBinder(false) {
    override fun getText(item: IMMessageBo): CharSequence? = item.getBody()?.name ?: item.getBody()?.text
    override fun getImageUrl(item: IMMessageBo): String? = item.getBody()?.urlIcon
}
