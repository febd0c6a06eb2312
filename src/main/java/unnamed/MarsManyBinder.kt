/*
 * Adds the correction action under a Mars bubble only when isCanCorrect is true and
 * isAnswerQuestion is false; otherwise no action shows.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * Several Mars lines in one message (type 1001); a line the Mars may have got wrong can be corrected.
 */
class MarsManyBinder : MarsTrainMessageBinder(true) {
    override fun getActionText(item: IMMessageBo): String? = if (item.isCanCorrect() && !item.isAnswerQuestion()) "纠正" else null
}
