/*
 * Keeps no state; true, meaning pass it on, is returned whenever the message is not null.
 */
package unnamed

import com.cyvaza.aichat.data.bo.socket.SocketData

/**
 * Gate for group socket messages (type 100 and above): a parsed message is passed on to the
 * group handlers; an unparsable one (null) is dropped.
 */
object GroupJoinHelper {
    fun handleSocketMessage(bo: SocketData?): Boolean = bo != null
}
