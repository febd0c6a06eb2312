/*
 * Joins the question (or the plain text) and the description with a line break, skipping missing
 * parts; the button falls back to a default label and is gone once answered.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A training (培养) card: the Mars's question and its description, with a button to answer it until it has been answered.
 */
class PeiyangInfoBinder : MarsTrainMessageBinder(true) {
    override fun getText(item: IMMessageBo): CharSequence? = listOfNotNull(item.getBody()?.questionText ?: item.getBody()?.text, item.getBody()?.descText).joinToString("\n")
    override fun getActionText(item: IMMessageBo): String? = if (item.isAnswerQuestion()) null else item.getBody()?.btnText ?: "去回答"
}
