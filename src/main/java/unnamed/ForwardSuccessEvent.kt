package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * 消息转发成功（"forward_success"）：dialogKey 目标会话，messageList 转发出的消息及服务端返回的提示消息
 */
data class ForwardSuccessEvent(val isGroupChat: Boolean, val dialogKey: String, val messageList: List<IMMessageBo>)
