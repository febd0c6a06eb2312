/*
 * View contract for the undercover game screen: it shows game info, supplies words and the group
 * id, and receives operation results.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo

interface UndercoverGameView : BaseView {
  /**
   * 展示游戏信息
   */
  fun showGameInfo(gameInfo: GameUndercoverInfoBo)

  /**
   * 获取自己身份单词
   */
  fun getOwnWord(): String

  /**
   * 获取当前单词
   */
  fun getCurrentWord(): String

  /**
   * 获取群聊id
   */
  fun getGroupId(): Long?

  /**
   * 操作结果
   */
  fun onResult(code: Int, msg: String?)
}
