/*
 * Chat item whose isLeft override always answers true, forcing left-side display.
 */
package unnamed

class SelfChatShareItem : VoiceMessageItem() {
    override fun isLeft(): Boolean {
        // 固定显示朝左
        return true
    }
}
