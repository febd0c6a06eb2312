/*
 * The text falls back to the body's text when there is no title; a null body gives null for both
 * text and image.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A link card from the user: its title and image.
 */
class UserLinkBinder : MarsTrainMessageBinder(false) {
    override fun getText(item: IMMessageBo): CharSequence? = item.getBody()?.title ?: item.getBody()?.text
    override fun getImageUrl(item: IMMessageBo): String? = item.getBody()?.urlImage
}
