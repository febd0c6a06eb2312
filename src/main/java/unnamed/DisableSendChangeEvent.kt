package unnamed

import com.cyvaza.aichat.data.bo.UserDisableSendInfoBo

/**
 * "user_disable_send_change_key": the user's muted state changed (null or status 0: not muted).
 */
data class DisableSendChangeEvent(val info: UserDisableSendInfoBo?)
