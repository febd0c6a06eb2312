/*
 * The request side reads getGameId, getContent and getResultText from the view. It answers through
 * onTurtleGameCreated on success, or onRequestError with the code and message on failure.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo

/**
 * View contract for creating a turtle-soup question: the inputs the request reads and its two
 * outcomes.
 */
interface TurtleGameView : BaseView {
    /**
     * The game round the question is added to; may be null.
     */
    fun getGameId(): Long?

    fun getContent(): String

    fun getResultText(): String

    fun onTurtleGameCreated(data: GameTurtleInfoBo)

    fun onRequestError(code: Int, msg: String?)
}
