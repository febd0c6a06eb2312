/*
 * Event value carrying a group id together with its drama game info.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo

data class CustomDramaGameEvent(val gId: Long, val data: GameDramaInfoBo)
