package unnamed

/**
 * 空间消息已清空（"clear_circle_msg"），打开着的消息列表收到后清空自己
 */
class ClearCircleMsgEvent
