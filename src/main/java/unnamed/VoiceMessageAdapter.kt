/*
 * Message frame adapter whose content is a voice message. It inflates the voice layout into a
 * FeatureMsgVoiceContentViewHolder and binds each message through bindVoice.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class VoiceMessageAdapter : BaseMessageFrameAdapter<FeatureMsgVoiceContentViewHolder>() {

    override fun createContent(inflater: LayoutInflater, parent: ViewGroup): FeatureMsgVoiceContentViewHolder {
        // Passing false for attachToRoot lets the parent's layout params apply while leaving
        // attachment to the adapter.
        return FeatureMsgVoiceContentViewHolder(inflater.inflate(getLayoutRes3(), parent, false))
    }

    override fun bindContent(holder: FeatureMsgVoiceContentViewHolder, item: IMMessageBo) {
        holder.bindVoice(item)
    }

    @LayoutRes
    private fun getLayoutRes3(): Int {
        return R.layout.feature_msg_item_voice
    }
}
