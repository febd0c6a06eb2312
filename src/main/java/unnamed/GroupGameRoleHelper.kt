/*
 * Opens a game's custom rule URL on the top activity. The GameBo comes from GameRoleHelper's cache
 * when present; otherwise it is loaded by key, cached, then opened.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.common.bo.HttpResult

object GroupGameRoleHelper {

    private fun requestGameData(gameKey: String) {
        // Loading stays visible until onFinish, and errors become a toast on the top activity.
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<GameBo>>({
            loader = { GameRoomRepository.getGameByKey(gameKey) }
            onFinish = {
                LoadingDialog.dismiss()
            }
            onSuccess = {
                val gameBo = it.data
                GameRoleHelper.cacheGameBo(gameBo)
                openRuleDialog(it.data.customRule)
            }
            onError = { _, s ->
                ActivityTracker.topActivityRef?.showToast(s.toString())
            }
        })
    }


    fun openRuleDialog(customRule: String?) {
        ActivityTracker.topActivityRef?.let {
            UrlRouter.navigateToUrl(it, customRule)
        }
    }


    fun showGameRule(gameKey: String?) {
        // TextUtils.isEmpty treats null as empty, so gameKey is non-null past this check, which
        // the !! below relies on.
        if (TextUtils.isEmpty(gameKey)) {
            return
        }
        val cacheGameBo = GameRoleHelper.getGameBo(gameKey)
        if (cacheGameBo != null) {
            openRuleDialog(cacheGameBo.customRule)
        } else {
            requestGameData(gameKey!!)
        }
    }

}
