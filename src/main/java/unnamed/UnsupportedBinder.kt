/*
 * A MarsTrainMessageBinder built with true whose text is always the fixed not-supported tip.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A message type this screen cannot show.
 */
class UnsupportedBinder : MarsTrainMessageBinder(true) {
    override fun getText(item: IMMessageBo): CharSequence? = "暂不支持该消息类型"
}
