/*
 * Routes each IMMessageBo to an item delegate by its msgType: 1 text, 2 image, 3 video, 4 voice.
 * Any other value falls back to the text delegate. All four delegates are registered in init, so
 * the adapter is ready once it is constructed.
 */
package unnamed

import com.drakeet.multitype.MultiTypeAdapter
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * Description: 消息列表适配器
 */
class MessageListAdapter : MultiTypeAdapter() {
    init {
        register(IMMessageBo::class.java)
            .to(
                TextMessageAdapter(),//文字
                ImageMessageProvider(),//图片消息
                VideoMessageAdapter(),
                VoiceMessageAdapter()//语音消息
            )
            .withKotlinClassLinker { _, item: IMMessageBo ->
                when (item.msgType) {
                    1 -> TextMessageAdapter::class
                    2 -> ImageMessageProvider::class
                    3 -> VideoMessageAdapter::class
                    4 -> VoiceMessageAdapter::class
                    else -> TextMessageAdapter::class
                }
            }
    }
}
