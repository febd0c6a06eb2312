/*
 * Posts and observes chat image events over one LiveEventBus key, so both functions must keep the
 * same key string and event class to reach each other.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo

object MessageNavigator {
    /**
     * quality defaults to 0; events posted with any other quality still go onto the bus, but
     * observeChatImageAll drops them.
     */
    fun postChatImageAll(groupId: Long?, dialogKey: String, item: IMMessageBo, quality: Int = 0, keyMessageId: Int = 0) {
        LiveEventBus.get("show_chat_image_all_event", ChatImageAllEvent::class.java).post(
            ChatImageAllEvent(groupId, dialogKey, item, quality, keyMessageId)
        )
    }

    fun observeChatImageAll(owner: LifecycleOwner, observer: Observer<ChatImageAllEvent>) {
        // 监听图片广播事件，只转发 quality 为 0 的事件
        LiveEventBus.get("show_chat_image_all_event", ChatImageAllEvent::class.java)
            .observe(owner, Observer { recvBean ->
                if (recvBean.quality == 0) {
                    observer.onChanged(recvBean)
                }
            })
    }
}
