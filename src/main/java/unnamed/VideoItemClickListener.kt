/*
 * Opens a video message through MessageNavigator.postChatImageAll, passing sort as quality, when
 * the message has a local upload videoPath or a body url.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

class VideoItemClickListener(
    private val message: IMMessageBo,
    private val sort: Int
): OnViewClickListener2 {

    override fun onClick(v: View) {
        val uploadFile = message.uploadFile
        val uploadPath = uploadFile?.videoPath
        // The local path is checked first, but both branches make the same call, so either source
        // is enough; with neither, the click does nothing.
        if (!uploadPath.isNullOrEmpty()) {
            MessageNavigator.postChatImageAll(
                message.groupId,
                message.dialogKey,
                message,
                quality = sort
            )
        } else {
            val body = message.getBody()?.url
            if (!body.isNullOrEmpty()) {
                MessageNavigator.postChatImageAll(
                    message.groupId,
                    message.dialogKey,
                    message,
                    quality = sort
                )
            }
        }
    }

}
