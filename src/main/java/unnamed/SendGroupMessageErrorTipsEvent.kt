package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

//发送群消息失败的事件
data class SendGroupMessageErrorTipsEvent(
    var dialogKey: String,
    val msgList: List<IMMessageBo>
)
