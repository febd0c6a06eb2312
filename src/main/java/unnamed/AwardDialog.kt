/*
 * Subclass hooks fill in GameListDialog's title, view model class and per-row binding.
 */
package unnamed

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.game.GameRewardBO
import com.cyvaza.aichat.ui.activity.game.GameAwardViewModel

/**
 * 闯关对话游戏: the rewards won, each with the level it was won on.
 */
class AwardDialog : GameListDialog<GameRewardBO, GameAwardViewModel>() {

    companion object {
        fun create() = AwardDialog()
    }

    override fun getTitle() = "我的奖励"

    override fun getViewModelClass() = GameAwardViewModel::class.java

    override fun bindItem(helper: BaseViewHolder, item: GameRewardBO) {
        // Icon and name each fall back from rewardTimeInfo to propsInfo on their own, so one row
        // can mix a value from each.
        ImageLoaderUtils.loadImage(helper.getView(R.id.ivIcon), item.rewardTimeInfo?.icon ?: item.propsInfo?.icon, R.drawable.index_ic_lw)
        helper.setText(R.id.tvName, item.rewardTimeInfo?.name ?: item.propsInfo?.name)
        // With lllNum 3 and title "X", the row reads "第 3 关 X".
        helper.setText(R.id.tvContent, "第 ${item.ltLevelInfo.lllNum} 关 ${item.ltLevelInfo.title}")
        helper.getView<android.view.View>(R.id.tvAction).setGone()
    }
}
