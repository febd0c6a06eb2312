package unnamed

import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo

/**
 * Posted on "custom_undercover_event" when the user created an undercover word pair for group gId.
 */
data class UndercoverGameEvent(val gId: Long, val data: GameUndercoverInfoBo)
