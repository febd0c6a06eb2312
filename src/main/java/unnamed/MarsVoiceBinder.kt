/*
 * Puts a voice label before the body text; when the text is null, only the label shows.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A voice message from the Mars, shown as a voice label and its text when it has one.
 */
class MarsVoiceBinder : MarsTrainMessageBinder(true) {
    override fun getText(item: IMMessageBo): CharSequence? = "[语音] " + (item.getBody()?.text ?: "")
}
