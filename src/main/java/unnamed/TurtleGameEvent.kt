package unnamed

import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo

/**
 * Posted on "custom_turtle_event" when the user created a turtle-soup question for group gId.
 */
data class TurtleGameEvent(val gId: Long, val data: GameTurtleInfoBo)
