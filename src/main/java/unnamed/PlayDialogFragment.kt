/*
 * GameListDialog supplies the list and its GameTaskViewModel; this class gives only the title, the
 * view model class and the binding of each task row.
 */
package unnamed

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.game.GameTaskBO
import com.cyvaza.aichat.ui.activity.game.GameTaskViewModel

/**
 * 闯关对话游戏: the tasks that earn more play time; an unfinished task's button opens its page.
 */
class PlayDialogFragment : GameListDialog<GameTaskBO, GameTaskViewModel>() {

    companion object {
        fun create() = PlayDialogFragment()
    }

    override fun getTitle() = "获取游戏时长"

    override fun getViewModelClass() = GameTaskViewModel::class.java

    override fun bindItem(helper: BaseViewHolder, item: GameTaskBO) {
        helper.getView<android.view.View>(R.id.ivIcon).setGone()
        // The name is followed by processNum/finishNum in full-width brackets, e.g. name（2/5）.
        helper.setText(R.id.tvName, "${item.name}（${item.processNum}/${item.finishNum}）")
        helper.setText(R.id.tvContent, "奖励时长 +${TimeFormatter2.formatDuration(item.rewardTime)}")
        helper.setText(R.id.tvAction, if (item.isFinish == 1) "已完成" else "去完成")
        helper.getView<android.view.View>(R.id.tvAction).setOnClickListener {
            // Only an unfinished task (isFinish not 1) navigates and then closes the dialog; a
            // finished task's button does nothing.
            if (item.isFinish != 1) {
                UrlRouter.navigateToUrl(requireActivity(), item.btnUrl)
                dismiss()
            }
        }
    }
}
