/*
 * Defines the view callbacks for showing a game drama, reporting a result, and supplying drama
 * form input.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo

interface GameDramaView : BaseView {
    fun showGameDrama(gameDramaInfoBo: GameDramaInfoBo)
    fun showResult(result: Int, msg: String?)

    fun getDramaId(): Long?
    fun getContent(): String
    fun getTitle3(): String
}
