/*
 * Binds a Mars-side bubble that shows the body's name, or its text when the name is null, with the
 * body's urlIcon as its picture.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A prop sent by the Mars: its name and icon.
 */
class MarsPropBinder : MarsTrainMessageBinder(true) {
    override fun getText(item: IMMessageBo): CharSequence? = item.getBody()?.name ?: item.getBody()?.text
    override fun getImageUrl(item: IMMessageBo): String? = item.getBody()?.urlIcon
}
