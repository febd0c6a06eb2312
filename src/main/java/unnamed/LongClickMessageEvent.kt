package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A message of a one-to-one chat was long-pressed; anchorView is the pressed view.
 */
data class LongClickMessageEvent(val dialogKey: String, val anchorView: View, val message: IMMessageBo)
